package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;

import org.junit.jupiter.api.Test;

/** Test cases from the GCM specification (McGrew and Viega). */
class GcmEngineTest {
	private static final String KEY = "feffe9928665731c6d6a8f9467308308";
	private static final String PLAIN = "d9313225f88406e5a55909c5aff5269a86a7a9531534f7da2e4c303d8a318a72"
			+ "1c3c0c95956809532fcf0e2449a6b525b16aedf5aa0de657ba637b391aafd255";
	private static final String CIPHER = "42831ec2217774244b7221b784d0d49ce3aa212f2c02a4e035c17e2329aca12e"
			+ "21d514b25466931c7d8f6a5aac84aa051ba30b396a0aac973d58e091473f5985";
	private static final String AAD = "feedfacedeadbeeffeedfacedeadbeefabaddad2";

	private static byte[] hex(String text) {
		return HexFormat.of().parseHex(text);
	}

	private static GcmState start(String key, String iv, String aad) throws CipherException {
		GcmState state = new GcmState(hex(key));
		GcmEngine.init(state);
		GcmEngine.processIv(state, hex(iv));
		GcmEngine.processAad(state, hex(aad));
		return state;
	}

	/** Encrypts in pieces of the given size; returns the cipher text followed by the tag, in hex. */
	private static String encrypt(String key, String iv, String aad, String plain, int piece) throws CipherException {
		GcmState state = start(key, iv, aad);
		byte[] data = hex(plain);
		StringBuilder out = new StringBuilder();
		for (int at = 0; at == 0 || at < data.length; at += piece) {
			byte[] in = java.util.Arrays.copyOfRange(data, at, Math.min(data.length, at + piece));
			byte[] output = new byte[in.length];
			GcmEngine.processBytes(state, in, output, true);
			out.append(HexFormat.of().formatHex(output));
		}
		byte[] tag = new byte[16];
		GcmEngine.doFinal(state, tag);
		return out + HexFormat.of().formatHex(tag);
	}

	@Test
	void encryptsThePublishedTestCases() throws CipherException {
		String zero = "00000000000000000000000000000000";
		assertEquals("0388dace60b6a392f328c2b971b2fe78ab6e47d42cec13bdf53a67b21257bddf",
				encrypt(zero, "000000000000000000000000", "", zero, 64));
		assertEquals(CIPHER + "4d5c2af327cd64a62cf35abd2ba6fab4",
				encrypt(KEY, "cafebabefacedbaddecaf888", "", PLAIN, 64));
		assertEquals(CIPHER.substring(0, 120) + "5bc94fbc3221a5db94fae95ae7121a47",
				encrypt(KEY, "cafebabefacedbaddecaf888", AAD, PLAIN.substring(0, 120), 64));
		assertEquals("8ce24998625615b603a033aca13fb894be9112a5c3a211a8ba262a3cca7e2ca7"
				+ "01e4a9a4fba43c90ccdcb281d48c7c6fd62875d2aca417034c34aee5619cc5aefffe0bfa462af43c1699d050",
				encrypt(KEY, "9313225df88406e555909c5aff5269aa6a7a9538534f7da1e4c303d2a318a728"
						+ "c3c0c95156809539fcf0e2429a6b525416aedbf5a0de6a57a637b39b", AAD, PLAIN.substring(0, 120), 64));
	}

	@Test
	void piecesCarryAcrossCalls() throws CipherException {
		assertEquals(CIPHER.substring(0, 120) + "5bc94fbc3221a5db94fae95ae7121a47",
				encrypt(KEY, "cafebabefacedbaddecaf888", AAD, PLAIN.substring(0, 120), 7));
	}

	@Test
	void decryptsAndGivesTheSameTag() throws CipherException {
		GcmState state = start(KEY, "cafebabefacedbaddecaf888", AAD);
		byte[] plain = new byte[60];
		GcmEngine.processBytes(state, plain, hex(CIPHER.substring(0, 120)), false);
		byte[] tag = new byte[16];
		GcmEngine.doFinal(state, tag);
		assertEquals(PLAIN.substring(0, 120), HexFormat.of().formatHex(plain));
		assertEquals("5bc94fbc3221a5db94fae95ae7121a47", HexFormat.of().formatHex(tag));
	}

	@Test
	void refusesCallsOutOfOrder() throws CipherException {
		GcmState state = start(KEY, "cafebabefacedbaddecaf888", AAD);
		assertThrows(CipherException.class, () -> GcmEngine.doFinal(state, new byte[16]));
		GcmEngine.processBytes(state, new byte[4], new byte[4], true);
		assertThrows(CipherException.class, () -> GcmEngine.processIv(state, new byte[12]));
		assertThrows(CipherException.class, () -> GcmEngine.processAad(state, new byte[4]));
	}
}
