package SynoLix;

/**
 * Helpers for property values.
 */
class PropertyUtil {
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
}
