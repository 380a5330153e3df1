package SynoLix;

/**
 * Encodes script output text.
 */
class TextBytes {
	/** UTF-16, little-endian, without a byte order mark. */
	static byte[] encodeUtf16(String text) {
		return text.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
	}

	/** UTF-8. */
	static byte[] encodeDefault(String text) {
		return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
