package SynoLix;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Helpers for property values.
 */
class PropertyUtil {
	/** The decimal a missing value reads as. */
	static final BigDecimal DEFAULT_DECIMAL = BigDecimal.ZERO;

	/**
	 * Returns the name of the operating system this runs on.
	 */
	static String getOsName() {
		return System.getProperty("os.name", "");
	}

	/**
	 * Returns true if the operating system name belongs to the family ("Unix", "Mac", "Windows").
	 * Mac OS is not counted as Unix.
	 */
	static boolean matchesOs(String family, String osName) {
		String os = osName == null ? "" : osName.toLowerCase();
		if ("unix".equalsIgnoreCase(family)) {
			return os.contains("nux") || os.contains("nix") || os.contains("aix") || os.contains("sunos") || os.contains("bsd");
		}
		return os.startsWith(family.toLowerCase());
	}

	/**
	 * Returns true if the value is null or has no characters.
	 */
	static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * Returns true if the value is null or has no characters.
	 */
	static boolean isNullOrEmpty(String value) {
		return isEmpty(value);
	}

	/**
	 * Parses a number written in the locale's form; null for an empty value.
	 *
	 * @throws NumberFormatException if the text is not a number as a whole
	 */
	private static BigDecimal parseLocalized(String value, Locale locale) {
		if (isEmpty(value)) return null;
		DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
		format.setParseBigDecimal(true);
		ParsePosition position = new ParsePosition(0);
		Object number = format.parse(value.trim(), position);
		if (!(number instanceof BigDecimal) || position.getIndex() != value.trim().length()) {
			throw new NumberFormatException("Invalid number: " + value);
		}
		return (BigDecimal) number;
	}

	static int parseLocalizedInt(String value, int defaultValue, Locale locale) {
		BigDecimal number = parseLocalized(value, locale);
		return number == null ? defaultValue : number.intValueExact();
	}

	static long parseLocalizedLong(String value, long defaultValue, Locale locale) {
		BigDecimal number = parseLocalized(value, locale);
		return number == null ? defaultValue : number.longValueExact();
	}

	static double parseLocalizedDouble(String value, double defaultValue, Locale locale) {
		BigDecimal number = parseLocalized(value, locale);
		return number == null ? defaultValue : number.doubleValue();
	}

	static float parseLocalizedFloat(String value, float defaultValue, Locale locale) {
		BigDecimal number = parseLocalized(value, locale);
		return number == null ? defaultValue : number.floatValue();
	}

	static BigDecimal parseLocalizedDecimal(String value, BigDecimal defaultValue, Locale locale) {
		BigDecimal number = parseLocalized(value, locale);
		return number == null ? defaultValue : number;
	}

	/**
	 * Reads true, yes, on or 1 as true and false, no, off or 0 as false, ignoring case; an empty value as the default.
	 */
	static boolean parseBoolean(String value, boolean defaultValue) {
		if (isEmpty(value)) return defaultValue;
		String text = value.trim().toLowerCase();
		if (text.equals("true") || text.equals("yes") || text.equals("on") || text.equals("1")) return true;
		if (text.equals("false") || text.equals("no") || text.equals("off") || text.equals("0")) return false;
		throw new IllegalArgumentException("Invalid boolean value: " + value);
	}

	/**
	 * Returns the simple class name of an object, for error codes.
	 */
	static String getClassName(Object object) {
		return object.getClass().getSimpleName();
	}

	/**
	 * Returns the message of an exception, or its class name when it has none.
	 */
	static String getMessage(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	static String intToString(int value) {
		return Integer.toString(value);
	}

	/**
	 * Returns true if both values are null or equal ignoring case.
	 */
	static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Returns true if the value is a whole number: digits after an optional sign, blanks around allowed.
	 */
	static boolean isNumeric(String value) {
		return value != null && value.trim().matches("[+-]?\\d+");
	}

	/**
	 * Reads a whole number; blanks around it are allowed.
	 */
	static int toInt(String value) {
		return Integer.parseInt(value.trim());
	}

	/**
	 * Returns true if the list holds the value, ignoring case.
	 */
	static boolean containsValue(String value, String[] list) {
		for (int i = 0; list != null && i < list.length; i++) {
			if (equalsIgnoreCase(value, list[i])) return true;
		}
		return false;
	}

	/**
	 * Returns true if the value matches the pattern, ignoring case: * stands for any text, ? for one character.
	 */
	static boolean matches(String value, String pattern) {
		return matches(value, pattern, true);
	}

	/**
	 * Returns true if the value matches the pattern (* any text, ? one character), ignoring case if asked.
	 */
	static boolean matches(String value, String pattern, boolean ignoreCase) {
		if (value == null || pattern == null) return false;
		String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
		int flags = java.util.regex.Pattern.DOTALL | (ignoreCase ? java.util.regex.Pattern.CASE_INSENSITIVE : 0);
		return java.util.regex.Pattern.compile(regex, flags).matcher(value).matches();
	}

	static String[] splitTokens(String value, boolean trim, char[] separators, boolean skipEmpty, boolean quotes) {
		return splitTokens(value, trim, separators, skipEmpty, quotes, false);
	}

	/**
	 * Splits a list at commas and the other separators given. A backslash keeps the next character
	 * from separating (and is dropped when unescape is set); with quotes, text in double quotes is
	 * kept whole and its quotes dropped. Returns null for null.
	 */
	static String[] splitTokens(String value, boolean trim, char[] separators, boolean skipEmpty, boolean quotes, boolean unescape) {
		if (value == null) return null;
		java.util.Vector<String> tokens = new java.util.Vector<String>();
		StringBuilder token = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i <= value.length(); i++) {
			char c = i < value.length() ? value.charAt(i) : ',';
			if (c == '\\' && i + 1 < value.length()) {
				if (!unescape) token.append(c);
				token.append(value.charAt(++i));
			} else if (quotes && c == '"') {
				quoted = !quoted;
			} else if (!quoted && (c == ',' || new String(separators).indexOf(c) >= 0) || i == value.length()) {
				String text = trim ? token.toString().trim() : token.toString();
				if (!skipEmpty || text.length() > 0) tokens.add(text);
				token.setLength(0);
			} else {
				token.append(c);
			}
		}
		return tokens.toArray(new String[0]);
	}

	/**
	 * Reads a whole text file (UTF-8).
	 */
	static String readFile(String path) throws java.io.IOException {
		return java.nio.file.Files.readString(java.nio.file.Path.of(path));
	}

	/**
	 * Returns a value written on one line (a PEM block in a connection string) as a file holds it:
	 * written \r\n and \n become line breaks, blanks around it are trimmed. Returns null for null.
	 */
	static String normalizeValue(String value) {
		return value == null ? null : value.replace("\\r\\n", "\n").replace("\\n", "\n").trim();
	}

	/**
	 * Reads a whole number; an empty value as the default.
	 */
	static int parseInt(String value, int defaultValue) {
		return isEmpty(value) ? defaultValue : toInt(value);
	}

	/**
	 * Returns true if the value holds the part, ignoring case.
	 */
	static boolean contains(String value, String part) {
		return value != null && value.toLowerCase().contains(part.toLowerCase());
	}

	/**
	 * Returns the value, or the default when it is empty.
	 */
	static String ifEmpty(String value, String defaultValue) {
		return isEmpty(value) ? defaultValue : value;
	}

	/**
	 * Returns the pattern with {0}, {1}, ... replaced by the arguments (null as "").
	 */
	static String format(String pattern, Object... args) {
		String text = pattern;
		for (int i = 0; args != null && i < args.length; i++) {
			text = text.replace("{" + i + "}", args[i] == null ? "" : String.valueOf(args[i]));
		}
		return text;
	}

	/**
	 * Splits the value at each occurrence of the separator, keeping empty parts.
	 */
	static String[] split(String value, String separator) {
		return value.split(java.util.regex.Pattern.quote(separator), -1);
	}

	static String replace(String value, String target, String replacement) {
		return value.replace(target, replacement);
	}

	/**
	 * Returns true if the comma-separated list holds the item, ignoring case if asked.
	 */
	static boolean listContains(String list, String item, boolean ignoreCase) {
		for (String entry : split(list, ",")) {
			if (ignoreCase ? entry.trim().equalsIgnoreCase(item) : entry.trim().equals(item)) return true;
		}
		return false;
	}

	/**
	 * Reads true, yes, on or 1 as true and the rest as false; an empty value as the default.
	 */
	static boolean toBoolean(String value, boolean defaultValue) {
		return isEmpty(value) ? defaultValue : listContains("true,yes,on,1", value.trim(), true);
	}

	static String base64Encode(String value) {
		return java.util.Base64.getEncoder().encodeToString(value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/**
	 * URL-encodes a value (UTF-8), spaces as %20.
	 */
	static String urlEncode(String value) {
		return java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
	}

	/**
	 * Joins a base url or path and a relative path with one '/'.
	 */
	static String appendPath(String base, String path) {
		return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
	}

	/**
	 * Copies the values of one item into another; a value the other has already is kept unless overwrite is set.
	 */
	static void copyParameters(ScriptItem from, ScriptItem to, boolean overwrite) {
		for (Object name : from.getAttributeNames("*")) {
			if (overwrite || isEmpty(to.get((String) name))) {
				to.setValue((String) name, from.get((String) name));
			}
		}
	}

	/**
	 * Joins name, value, name, value ... as URL-encoded name=value pairs joined by ampersands, leaving out empty values.
	 */
	static String formEncode(String... namesAndValues) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			if (!isEmpty(namesAndValues[i + 1])) {
				form.append(form.length() == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(urlEncode(namesAndValues[i + 1]));
			}
		}
		return form.toString();
	}

	/**
	 * Returns true if both values are null or equal, case counting.
	 */
	static boolean areEqual(String a, String b) {
		return java.util.Objects.equals(a, b);
	}

	/**
	 * Returns true if the value ends with the suffix, ignoring case if asked.
	 */
	static boolean endsWith(String value, String suffix, boolean ignoreCase) {
		return value != null && value.regionMatches(ignoreCase, value.length() - suffix.length(), suffix, 0, suffix.length());
	}

	static String asString(Object value) {
		return value == null ? null : value.toString();
	}

	static String formatBoolean(boolean value) {
		return value ? "true" : "false";
	}

	/** Returns the name as search parameters are keyed: lower-cased. */
	static String normalizeName(String name) {
		return name.toLowerCase();
	}

	static String removeChars(String value, char[] chars) {
		for (char c : chars) value = value.replace(String.valueOf(c), "");
		return value;
	}
}
