package SynoLix;

/**
 * Text helpers of the restrictions.
 */
class StringUtil {
	static String decodeBase64(String text) {
		return new String(java.util.Base64.getDecoder().decode(text.trim()), java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Returns a path with forward slashes; "" for null.
	 */
	static String normalize(String path) {
		return path == null ? "" : path.replace('\\', '/');
	}

	static boolean areEqual(String a, String b) {
		return java.util.Objects.equals(a, b);
	}
}
