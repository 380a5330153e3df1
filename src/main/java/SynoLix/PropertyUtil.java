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
	 * Returns true if the value holds the part, ignoring case.
	 */
	static boolean contains(String value, String part) {
		return value != null && value.toLowerCase().contains(part.toLowerCase());
	}
}
