package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class IsaacRandomTest {
	private static byte[] bytes(byte[] seed, int... lengths) {
		BlockCipherDigest random = new BlockCipherDigest();
		random.setSeed(seed);
		ByteBuffer all = ByteBuffer.allocate(64);
		for (int length : lengths) {
			byte[] part = new byte[length];
			random.nextBytes(part);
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

	@Test
	void aZeroSeedGivesTheReferenceValues() {
		IsaacRandom random = new IsaacRandom();
		random.reseed(new int[256]);
		int[] values = new int[512];
		for (int i = 0; i < values.length; i++) {
			values[i] = random.nextValue();
		}
		// the reference's randvect starts with the second set of results, which nextValue gives last first
		assertArrayEquals(new int[] { 0xf650e4c8, 0xe448e96d, 0x98db2fb4, 0xf5fad54f }, new int[] { values[511], values[510], values[509], values[508] });
	}
}
