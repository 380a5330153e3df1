package SynoLix;

/**
 * Encodes response text.
 */
class EncodingUtil {
	/** UTF-8. */
	static byte[] toBytes(String text) {
		return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
