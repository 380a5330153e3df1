package SynoLix;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A query: as the driver hands it to a sign-in made for it, or parsed so that its @name parameters are
 * written as ?, with their names in order.
 */
public class Query extends SqlQuery {
	private static final Pattern PARTS = Pattern.compile("'[^']*'|\"[^\"]*\"|@\\w+");
	public final List<String> parameters;

	public Query(String text) {
		this(text, new ArrayList<String>());
	}

	private Query(String text, List<String> parameters) {
		super(text);
		this.parameters = parameters;
	}

	/** Reads the query's @name parameters, outside quotes, and writes each as ?. */
	public static Query parse(String text) {
		List<String> names = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		Matcher part = PARTS.matcher(text);
		while (part.find()) {
			boolean parameter = part.group().startsWith("@");
			if (parameter) {
				names.add(part.group());
			}
			part.appendReplacement(sql, parameter ? "?" : Matcher.quoteReplacement(part.group()));
		}
		part.appendTail(sql);
		return new Query(sql.toString(), names);
	}
}
