package SynoLix;

/**
 * Byte array helpers.
 */
class ByteUtil {
	/**
	 * Returns the bytes as lower-case hex digits.
	 */
	static String toHex(byte[] bytes) {
		return java.util.HexFormat.of().formatHex(bytes);
	}
}
