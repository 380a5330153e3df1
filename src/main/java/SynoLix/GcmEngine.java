/*
 * Implements GCM authenticated encryption over the block cipher reached through BlockEncryptor,
 * keeping all working state in the GcmState passed to each static method. init must run first to
 * build the GHASH multiplication table, and the remaining calls must follow phase order. processIv
 * runs in phase 0, processAad moves the state to phase 1, processBytes moves it to phase 2, and
 * doFinal writes the tag. Each of these may be called repeatedly except doFinal, and partial
 * blocks carry over in buffer/bufferLength, so input may be split at any byte. A call made out of
 * order throws CipherException.
 */
package SynoLix;

public class GcmEngine extends BaseCipher {
   /**
    * Instances hold no state; every method is static and works on the GcmState it receives.
    */
   public GcmEngine() throws CipherException {}

   // Initialization

   static void init(
      GcmState state)
   {
      // keySchedule and rounds must already be set on the state, since initHashSubkeys encrypts
      // with them; every buffer is freshly allocated, so reusing a state starts over.
      state.hashState = new byte[16];       // running GHASH value
      state.counter = new byte[16];         // current counter block
      state.initialCounter = new byte[16];  // first counter block, used for the tag
      state.buffer = new byte[16];          // scratch block
      state.bufferLength = 0;               // number of bytes held in the scratch block
      state.phase = 0;                      // processing phase (0, 1 or 2)
      state.standardIv = true;              // input of phase 0 still fits a 12-byte IV
      state.aadBits = 0;                    // number of bits hashed in the current phase
      state.dataBits = 0;                   // number of bits encrypted so far
      state.tableLow = new long[16];        // precomputed GHASH multiplication table, low halves
      state.tableHigh = new long[16];       // precomputed GHASH multiplication table, high halves
      state.cachedInput = null;
      // incrementCounter throws only when a count reaches exactly zero, so this negative start
      // leaves the block count unchecked as it keeps decreasing.
      state.blocksRemaining = -1;           // number of blocks left before the counter limit

      initHashSubkeys(state);
   } // init
   
   // Internal

   private static void initHashSubkeys(
      GcmState state)
   {
      // The hash subkey H is the encryption of an all-zero block under the key.
      byte[] h = new byte[16];
      
      // The hash subkey block
      BlockEncryptor.encryptBlock(h, state.keySchedule, state.rounds);

      // The hash subkey
      long hi = readWord(h, 0) << 32 | readWord(h, 4);
      long lo = readWord(h, 8) << 32 | readWord(h, 12);

      // Entry 8 holds H itself; in GCM's reflected bit order the nibble value 8 is the
      // lowest-degree bit, so entries 4, 2 and 1 are H times successive powers of x.
      state.tableLow[8] = lo;
      state.tableHigh[8] = hi;

      // Generate the table
      for (int i = 4; i > 0; i >>>= 1)
      {
         // Shift right 1 bit
         final long mask = (lo & 0x0000000000000001L) * 0xffffffffe1000000L;
         lo = hi << 63 | lo >>> 1;
         hi = hi >>> 1 ^ (mask << 32);

         state.tableLow[i] = lo;
         state.tableHigh[i] = hi;
      }

      // Fills the remaining entries by linearity, so entry n is the product of H and the 4-bit
      // value n. For example, i=4 and j=1 give entry 5 = entry 4 ^ entry 1, and entry 0 stays
      // zero.
      for (int i = 2; i <= 8; i *= 2)
      {
         long lo2 = state.tableLow[i];
         long hi2 = state.tableHigh[i];

         for (int j = 0; j < i; j++)
         {
            state.tableLow[i + j] = lo2 ^ state.tableLow[j];
            state.tableHigh[i + j] = hi2 ^ state.tableHigh[j];
         }
      }
   } // initHashSubkeys

   // Updates

   public static void processIv(
      GcmState state,
      byte[] iv)
      throws CipherException
   {
      // IV bytes may arrive over several calls, but only before the first processAad.
      if (state.phase != 0) throw new CipherException("Invalid call.");
      if (state.bufferLength < 0 || state.bufferLength >= 16) throw new CipherException("Invalid arguments.");
      if (iv == null) iv = new byte[0];
      // A total IV longer than 12 bytes must later be reduced by GHASH. For example, 8 buffered
      // bytes plus an 8-byte iv gives 16, so standardIv becomes false.
      if (state.bufferLength + iv.length > 12) state.standardIv = false;

      // Process the data directly the first time
      int y = 0, x = 0;
      // Whole blocks skip the buffer only when it is empty, which keeps block alignment. A 20-byte
      // IV from empty hashes one block (aadBits 128) and buffers the last 4 bytes.
      if (state.bufferLength == 0)
      {
         for (; y < (iv.length & ~0xf); y += 16)
         {
            for (int k = 0; k < 16; k++)
               state.hashState[k] ^= iv[y + k];
            multiplyH(state, state.hashState);
            state.aadBits += 128;
         }
      x += y;
      }

      // Buffer any remaining data
      for (; y < iv.length; y++)
      {
         // IV bytes stay raw in buffer instead of being XORed into hashState, because a 12-byte IV
         // is later copied unchanged into the counter.
         state.buffer[state.bufferLength] = iv[x++];
         if (++state.bufferLength == 16)
         {
            for (int j = 0; j < 16; j++)
               state.hashState[j] ^= state.buffer[j];
            multiplyH(state, state.hashState);
            state.bufferLength = 0;
            state.aadBits += 128;
         }
      }
   } // processIv

   /**
    * The first call ends the IV phase and fixes the initial counter block. Call it at least once,
    * even with null, because processBytes accepts only phase 1 or 2.
    */
   public static void processAad(
      GcmState state,
      byte[] aad)
      throws CipherException
   {
      if (state.bufferLength > 16 || state.bufferLength < 0) throw new CipherException("Invalid arguments.");
      if (state.phase == 0)
      {
         // A 12-byte IV gives the counter IV followed by the 32-bit big-endian value 1.
         if (state.standardIv && state.bufferLength == 12)
         {
            System.arraycopy(state.buffer, 0, state.counter, 0, 12);
            state.counter[12] = 0;
            state.counter[13] = 0;
            state.counter[14] = 0;
            state.counter[15] = 1;
         }
         else
         {
            // Finish ghash-ing any existing data
            for (int y = 0; y < state.bufferLength; y++)
               state.hashState[y] ^= state.buffer[y];

            // Any other IV is hashed with GHASH. A trailing partial block is multiplied once and
            // its bits are added to aadBits, which counts IV bits during phase 0.
            if (state.bufferLength > 0)
            {
               state.aadBits += state.bufferLength * 8;
               multiplyH(state, state.hashState);
            }
            // The length block is 64 zero bits followed by the IV bit length as a 64-bit
            // big-endian value; a 20-byte IV gives 160.
            for (int y = 0; y < 8; y++)
               state.buffer[y] = 0;
            writeWord((int)(state.aadBits >>> 32), state.buffer, 8);
            writeWord((int)state.aadBits, state.buffer, 12);

            for (int y = 0; y < 16; y++)
               state.hashState[y] ^= state.buffer[y];
            multiplyH(state, state.hashState);

            // The final GHASH value becomes the counter, and hashState is cleared so the AAD hash
            // starts from zero.
            System.arraycopy(state.hashState, 0, state.counter, 0, 16);
            state.hashState = new byte[16];
         }

         // The saved copy is used for the tag in doFinal; processBytes increments counter before
         // its first use.
         System.arraycopy(state.counter, 0, state.initialCounter, 0, 16);

         state.buffer = new byte[16];
         state.bufferLength = 0;
         state.aadBits = 0;
         state.phase = 1;
      }
      // After the first call the state stays in phase 1, so a call after processBytes throws here.
      if (state.phase != 1 || state.bufferLength >= 16) throw new CipherException("Invalid arguments.");

      // Add any additional data to the ghash
      if (aad == null)
         aad = new byte[0];

      // Process any full blocks directly the first time
      int y = 0, x = 0;
      if (state.bufferLength == 0)
      {
         for (; y < (aad.length & ~0xf); y += 16)
         {
            for (int k = 0; k < 16; k++)
               state.hashState[k] ^= aad[y + k];
            multiplyH(state, state.hashState);
            state.aadBits += 128;
         }
         x += y;
      }

      // Buffer any remaining data
      for (; y < aad.length; y++)
      {
         // AAD bytes are XORed straight into hashState, so closing a partial block needs only a
         // multiply. For example, 20 bytes from empty hash one block and leave bufferLength 4.
         state.hashState[state.bufferLength] ^= aad[x++];
         if (++state.bufferLength == 16)
         {
            multiplyH(state, state.hashState);
            state.bufferLength = 0;
            state.aadBits += 128;
         }
      }
   } // processAad

   /**
    * output must hold at least data.length bytes. Encrypting reads plaintext from data and writes
    * ciphertext to output; decrypting reads ciphertext from output and writes plaintext into data.
    * GHASH always covers output, the ciphertext.
    */
   public static void processBytes(
      GcmState state,
      byte[] data, byte[] output, boolean encrypt)
      throws CipherException
   {
      if (state.bufferLength > 16 || state.bufferLength < 0) throw new CipherException("Invalid arguments.");
      // The first call closes the AAD. Pending bytes are already XORed into hashState, so only
      // their bit count and a multiply remain.
      if (state.phase == 1)
      {
         // Finish ghash-ing any existing data
         if (state.bufferLength > 0)
         {
            state.aadBits += state.bufferLength * 8;
            multiplyH(state, state.hashState);
         }

         // Generate the first cipher block
         incrementCounter(state);

         // The counter is incremented before use, so the first keystream block comes from
         // initialCounter+1. buffer now holds keystream, and bufferLength counts how many of its
         // bytes are used.
         System.arraycopy(state.counter, 0, state.buffer, 0, 16);
         BlockEncryptor.encryptBlock(state.buffer, state.keySchedule, state.rounds);

         state.bufferLength = 0;
         state.phase = 2;
      }
      if (state.phase != 2) throw new CipherException("Invalid arguments.");

      if (data == null)
         data = new byte[0];

      // Start encrypting
      int y = 0, x = 0;
      // The fast path runs only when no keystream bytes are used. After each full block the next
      // keystream block is made at once, so buffer always matches the next position.
      if (state.bufferLength == 0)
      {
         if (encrypt)
         {
            for (; y < (data.length & ~0xf); y += 16)
            {
               for (int k = 0; k < 16; k++)
               {
                  output[y + k] = (byte)(data[x + k] ^ state.buffer[k]);
                  state.hashState[k] ^= output[y + k];
               }
               x += 16;

               state.dataBits += 128;
               multiplyH(state, state.hashState);

               // Generate another cipher block
               incrementCounter(state);

               System.arraycopy(state.counter, 0, state.buffer, 0, 16);
               BlockEncryptor.encryptBlock(state.buffer, state.keySchedule, state.rounds);
            }
         }
         else
         {
            for (; y < (data.length & ~0xf); y += 16)
            {
               for (int k = 0; k < 16; k++)
               {
                  state.hashState[k] ^= output[y + k];
                  data[x + k] = (byte)(output[y + k] ^ state.buffer[k]);

               }
               x += 16;

               state.dataBits += 128;
               multiplyH(state, state.hashState);

               // Generate another cipher block
               incrementCounter(state);

               System.arraycopy(state.counter, 0, state.buffer, 0, 16);
               BlockEncryptor.encryptBlock(state.buffer, state.keySchedule, state.rounds);
            }
         }
      }

      // Buffer any remaining data
      for (; x < data.length; x++)
      {
         // In the tail, a new keystream block is made only when a byte needs it. A call ending
         // exactly on a block boundary leaves bufferLength 16, and that block's multiply waits for
         // the next call or doFinal.
         if (state.bufferLength == 16)
         {
            state.dataBits += 128;
            multiplyH(state, state.hashState);

            // Generate another cipher block
            incrementCounter(state);

            System.arraycopy(state.counter, 0, state.buffer, 0, 16);
            BlockEncryptor.encryptBlock(state.buffer, state.keySchedule, state.rounds);

            state.bufferLength = 0;
         }
         if (encrypt)
            output[x] = (byte)(data[y++] ^ state.buffer[state.bufferLength]);
         else
            data[x] = (byte)(output[y++] ^ state.buffer[state.bufferLength]);

         // The byte hashed is output[x], the ciphertext, in both directions. For example, 20 bytes
         // from empty go one block through the fast path and 4 through this loop, leaving dataBits
         // 128 until doFinal adds 32.
         state.hashState[state.bufferLength++] ^= output[x];
      }
   } // processBytes

   /**
    * Completes the operation and generates the authentication tag
    */
   public static void doFinal(
      GcmState state,
      byte[] authenticationTag)
      throws CipherException
   {
      // doFinal requires that processBytes was called at least once, even with null data.
      if (state.bufferLength > 16 || state.bufferLength < 0 || state.phase != 2)
         throw new CipherException("Invalid arguments.");

      // Finish ghash-ing any existing data
      if (state.bufferLength > 0)
      {
         state.dataBits += state.bufferLength * 8;
         multiplyH(state, state.hashState);
      }

      // Length block
      writeWord((int)(state.aadBits >>> 32), state.buffer, 0);
      writeWord((int)state.aadBits, state.buffer, 4);
      writeWord((int)(state.dataBits >>> 32), state.buffer, 8);
      writeWord((int)state.dataBits, state.buffer, 12);

      for (int k = 0; k < 16; k++)
         state.hashState[k] ^= state.buffer[k];

      multiplyH(state, state.hashState);

      // The tag is the encryption of initialCounter XOR the final GHASH. An array shorter than 16
      // receives the leading bytes, and a longer one keeps its extra bytes untouched.
      System.arraycopy(state.initialCounter, 0, state.buffer, 0, 16);
      BlockEncryptor.encryptBlock(state.buffer, state.keySchedule, state.rounds);

      for (int i = 0; i < 16 && i < authenticationTag.length; i++)
         authenticationTag[i] = (byte)(state.buffer[i] ^ state.hashState[i]);
      
      // Only phase is reset here; the other fields keep their values.
      state.phase = 0;
   } // doFinal

   // GCM helper methods

   private static long readWord(
      byte[] data,
      int index)
   {
      // Each byte is masked after shifting so sign extension cannot leak into higher bits; bytes
      // 0x80,0,0,1 give the positive long 0x80000001.
      return ((((long)data[index++]) << 24) & 0xff000000L) |
         ((((long)data[index++]) << 16) & 0x00ff0000L) |
         ((((long)data[index++]) << 8) & 0x0000ff00L) |
         (((long)data[index++]) & 0x000000ffL);
   } // readWord

   private static void writeWord(
      int value,
      byte[] output,
      int index)
   {
      // Writes big-endian, with the most significant byte at index.
      output[index++] = (byte)(value >>> 24);
      output[index++] = (byte)(value >>> 16);
      output[index++] = (byte)(value >>> 8);
      output[index++] = (byte)(value);
   } // writeWord

   /**
    * Indexed by the four bits shifted out of the low end in multiplyH; the entry, shifted left 48,
    * is XORed into the top of hi.
    */
   private static final long[] REDUCTION_TABLE =
      new long[]
      {     
         0x0000000000000000L, 0x0000000000001c20L,
         0x0000000000003840L, 0x0000000000002460L,
         0x0000000000007080L, 0x0000000000006ca0L,
         0x00000000000048c0L, 0x00000000000054e0L,
         0x000000000000e100L, 0x000000000000fd20L,
         0x000000000000d940L, 0x000000000000c560L,
         0x0000000000009180L, 0x0000000000008da0L,
         0x000000000000a9c0L, 0x000000000000b5e0L,
      };

   /**
    * Multiplies block by H in place using the 4-bit tables. It walks nibbles from the last byte to
    * the first, low nibble then high, and each step shifts the accumulator right 4 bits, folds the
    * shifted-out bits back in, then XORs the nibble's table entry.
    */
   private static void multiplyH(
      GcmState state,
      byte[] block)
   {
      byte x = (byte)(block[15] & 0x0f);
      long lo = state.tableLow[x];
      long hi = state.tableHigh[x];
      for (int ii = 15; ii >= 0; ii--)
      {
         x = (byte)(block[ii] & 0x0f);

         // The very first nibble skips the shift because the accumulator starts as its table
         // entry.
         if (ii != 15)
         {
            byte modIndex = (byte)(lo & 0x000000000000000f);
            long newLo = (lo >>> 4) | (hi << 60);
            long newHi = hi >>> 4;
            long reduction = (REDUCTION_TABLE[modIndex] << 48);

            lo = newLo;
            hi = newHi;
            hi ^= reduction;

            lo ^= state.tableLow[x];
            hi ^= state.tableHigh[x];
         }

         // Masking with 0xff before shifting keeps the high nibble of a negative byte in 0-15.
         x = (byte)((block[ii] & 0xff) >>> 4);

         byte modIndex = (byte)(lo & 0x000000000000000f);
         long newLo = (lo >>> 4) | (hi << 60);
         long newHi = hi >>> 4;
         long reduction = (REDUCTION_TABLE[modIndex] << 48);

         lo = newLo;
         hi = newHi;
         hi ^= reduction;

         lo ^= state.tableLow[x];
         hi ^= state.tableHigh[x];
      }
      // The product is written back big-endian over the input block.
      writeWord((int)(hi >>> 32), block, 0);
      writeWord((int)hi, block, 4);
      writeWord((int)(lo >>> 32), block, 8);
      writeWord((int)lo, block, 12);
   } // multiplyH

   /**
    * Only bytes 12-15 act as a 32-bit big-endian counter, wrapping without carry into byte 11; for
    * example ...00 00 00 ff becomes ...00 00 01 00, and the loop stops at the first byte that does
    * not wrap to zero.
    */
   private static void incrementCounter(
      GcmState state)
      throws CipherException
   {
      if (state.blocksRemaining == 0)
         throw new CipherException("Too many blocks.");
      state.blocksRemaining--;
      
      // Increment the counter starting at the right hand side
      for (int i = 15; (i >= 12) && ((++state.counter[i] & 0xff) == 0); i--) ;
   } // incrementCounter
}
