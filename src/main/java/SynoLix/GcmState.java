package SynoLix;

/**
 * The state of one AES-GCM operation: the AES key schedule and rounds, and the
 * running GHASH and counter values that GcmEngine keeps between calls.
 */
public class GcmState {
	byte[] keySchedule;
	int rounds;
	byte[] hashState;
	byte[] counter;
	byte[] initialCounter;
	byte[] buffer;
	byte[] cachedInput;
	int bufferLength;
	int phase;
	boolean standardIv;
	long aadBits;
	long dataBits;
	long[] tableLow;
	long[] tableHigh;
	long blocksRemaining;

	/**
	 * Creates the state for an AES key of 16, 24 or 32 bytes.
	 */
	public GcmState(byte[] key) {
		keySchedule = key.clone();
		rounds = key.length / 4 + 6;
	}
}
