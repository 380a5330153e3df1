package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class IsaacRandomTest {
	private static byte[] bytes(byte[] seed, int... lengths) {
		BlockCipherDigest digest = new BlockCipherDigest();
		digest.digestBytes(seed);
		ByteBuffer all = ByteBuffer.allocate(64);
		for (int length : lengths) {
			byte[] part = new byte[length];
			digest.updateBytes(part);
			all.put(part);
		}
		byte[] result = new byte[all.position()];
		all.flip().get(result);
		return result;
	}

	@Test
	void sameSeedSameBytesOtherSeedOthers() {
		byte[] seed = { 1, 2, 3, 4, 5 };
		assertArrayEquals(bytes(seed, 40), bytes(seed, 40));
		assertFalse(java.util.Arrays.equals(bytes(seed, 40), bytes(new byte[] { 1, 2, 3, 4, 6 }, 40)));
		assertFalse(java.util.Arrays.equals(bytes(seed, 40), bytes(new byte[0], 40)), "an empty seed leaves the generator unseeded");
	}

	@Test
	void wordsComeBigEndianAndLeftOversCarryIntoTheNextCall() {
		byte[] seed = { 9, 8, 7, 6, 5, 4, 3, 2 };
		IsaacRandom words = new IsaacRandom();
		words.reseed(new int[] { 0x09080706, 0x05040302 });
		ByteBuffer expected = ByteBuffer.allocate(16);
		for (int i = 0; i < 4; i++) {
			expected.putInt(words.nextValue());
		}
		assertArrayEquals(expected.array(), bytes(seed, 3, 1, 6, 0, 5, 1));
	}
}
