package SynoLix;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An expression over an attribute's text: each [item.attr] reference is replaced with that
 * item's attribute value and each [attr] with the current item's; other text stays as it is.
 * A reference without a value reads as "", or stays as written when the expression keeps unresolved ones.
 */
public class Expression {
	private static final Pattern REFERENCE = Pattern.compile("\\[([^\\[\\]\\s]+)\\]");
	private final String text;
	private final boolean keepUnresolved;

	public Expression(String text, ScriptElement element) {
		this(text, element, false);
	}

	public Expression(String text, ScriptElement element, boolean keepUnresolved) {
		this.text = text == null ? "" : text;
		this.keepUnresolved = keepUnresolved;
	}

	/**
	 * Returns true if the text holds a reference to evaluate.
	 */
	public boolean isDynamic() {
		return REFERENCE.matcher(text).find();
	}

	public String evaluate(ScriptContext context) {
		Matcher matcher = REFERENCE.matcher(text);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			String reference = matcher.group(1);
			int dot = reference.indexOf('.');
			ScriptItem item = dot < 0 ? context.getCurrentItem() : context.findItem(reference.substring(0, dot));
			String value = item == null ? null : item.get(reference.substring(dot + 1));
			if (value == null) {
				value = keepUnresolved ? matcher.group() : "";
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
