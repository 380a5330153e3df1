package SynoLix;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts single AES blocks with the JDK's AES cipher.
 */
class BlockEncryptor {
	/**
	 * Encrypts one 16-byte block in place with the key and its number of rounds (10, 12 or 14).
	 */
	static void encryptBlock(byte[] block, byte[] keySchedule, int rounds) {
		try {
			Cipher aes = Cipher.getInstance("AES_" + (rounds - 6) * 32 + "/ECB/NoPadding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keySchedule, "AES"));
			aes.doFinal(block, 0, 16, block, 0);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
