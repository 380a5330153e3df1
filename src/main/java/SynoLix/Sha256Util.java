/*
 * Hashes text, taken as UTF-8 bytes, with SHA-256 through one shared instance and returns the
 * digest as lower-case hex.
 */
package SynoLix;

/**
 * SHA-256 hashes as lower-case hex.
 */
class Sha256Util {
	private static final Sha256Util INSTANCE = new Sha256Util();

	static Sha256Util getInstance() {
		return INSTANCE;
	}

	String hash(String text) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return java.util.HexFormat.of().formatHex(digest);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
