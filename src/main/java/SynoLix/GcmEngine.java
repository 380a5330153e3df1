package SynoLix;

public class GcmEngine extends BaseCipher {
   public GcmEngine() throws CipherException {}

   // Initialization

   static void init(
      GcmState iv)
   {
      iv.hashState = new byte[16];       // running GHASH value
      iv.counter = new byte[16];         // current counter block
      iv.initialCounter = new byte[16];  // first counter block, used for the tag
      iv.buffer = new byte[16];          // scratch block
      iv.bufferLength = 0;               // number of bytes held in the scratch block
      iv.phase = 0;                      // processing phase (0, 1 or 2)
      iv.standardIv = true;              // input of phase 0 still fits a 12-byte IV
      iv.aadBits = 0;                    // number of bits hashed in the current phase
      iv.dataBits = 0;                   // number of bits encrypted so far
      iv.tableLow = new long[16];        // precomputed GHASH multiplication table, low halves
      iv.tableHigh = new long[16];       // precomputed GHASH multiplication table, high halves
      iv.cachedInput = null;
      iv.blocksRemaining = -1;           // number of blocks left before the counter limit

      initHashSubkeys(iv);
   } // init
   
   // Internal

   private static void initHashSubkeys(
      GcmState iv)
   {
      byte[] h = new byte[16];
      
      // The hash subkey block
      BlockEncryptor.encryptBlock(h, iv.keySchedule, iv.rounds);

      // The hash subkey
      long hi = readWord(h, 0) << 32 | readWord(h, 4);
      long lo = readWord(h, 8) << 32 | readWord(h, 12);

      iv.tableLow[8] = lo;
      iv.tableHigh[8] = hi;

      // Generate the table
      for (int i = 4; i > 0; i >>>= 1)
      {
         // Shift right 1 bit
         final long mask = (lo & 0x0000000000000001L) * 0xffffffffe1000000L;
         lo = hi << 63 | lo >>> 1;
         hi = hi >>> 1 ^ (mask << 32);

         iv.tableLow[i] = lo;
         iv.tableHigh[i] = hi;
      }

      for (int i = 2; i <= 8; i *= 2)
      {
         long hi2 = iv.tableLow[i];
         long lo2 = iv.tableHigh[i];

         for (int j = 0; j < i; j++)
         {
            iv.tableLow[i + j] = hi2 ^ iv.tableLow[j];
            iv.tableHigh[i + j] = lo2 ^ iv.tableHigh[j];
         }
      }
   } // initHashSubkeys

   // Updates

   public static void processAad(
      GcmState iv,
      byte[] aad)
      throws CipherException
   {
      if (iv.phase != 0) throw new CipherException("Invalid call.");
      if (iv.bufferLength < 0 || iv.bufferLength >= 16) throw new CipherException("Invalid arguments.");
      if (aad == null) aad = new byte[0];
      if (iv.bufferLength + aad.length > 12) iv.standardIv = false;

      // Process the data directly the first time
      int y = 0, x = 0;
      if (iv.bufferLength == 0)
      {
         for (; y < (aad.length & ~0xf); y += 16)
         {
            for (int k = 0; k < 16; k++)
               iv.hashState[k] ^= aad[y + k];
            multiplyH(iv, iv.hashState);
            iv.aadBits += 128;
         }
      x += y;
      }

      // Buffer any remaining data
      for (; y < aad.length; y++)
      {
         iv.buffer[iv.bufferLength] = aad[x++];
         if (++iv.bufferLength == 16)
         {
            for (int j = 0; j < 16; j++)
               iv.hashState[j] ^= iv.buffer[j];
            multiplyH(iv, iv.hashState);
            iv.bufferLength = 0;
            iv.aadBits += 128;
         }
      }
   } // processAad

   public static void processInitialData(
      GcmState iv,
      byte[] initialData)
      throws CipherException
   {
      if (iv.bufferLength > 16 || iv.bufferLength < 0) throw new CipherException("Invalid arguments.");
      if (iv.phase == 0)
      {
         if (iv.standardIv && iv.bufferLength == 12)
         {
            System.arraycopy(iv.buffer, 0, iv.counter, 0, 12);
            iv.counter[12] = 0;
            iv.counter[13] = 0;
            iv.counter[14] = 0;
            iv.counter[15] = 1;
         }
         else
         {
            // Finish ghash-ing any existing data
            for (int y = 0; y < iv.bufferLength; y++)
               iv.hashState[y] ^= iv.buffer[y];

            if (iv.bufferLength > 0)
            {
               iv.aadBits += iv.bufferLength * 8;
               multiplyH(iv, iv.hashState);
            }
            for (int y = 0; y < 8; y++)
               iv.buffer[y] = 0;
            writeWord((int)(iv.aadBits >>> 32), iv.buffer, 8);
            writeWord((int)iv.aadBits, iv.buffer, 12);

            for (int y = 0; y < 16; y++)
               iv.hashState[y] ^= iv.buffer[y];
            multiplyH(iv, iv.hashState);

            System.arraycopy(iv.hashState, 0, iv.counter, 0, 16);
            iv.hashState = new byte[16];
         }

         System.arraycopy(iv.counter, 0, iv.initialCounter, 0, 16);

         iv.buffer = new byte[16];
         iv.bufferLength = 0;
         iv.aadBits = 0;
         iv.phase = 1;
      }
      if (iv.phase != 1 || iv.bufferLength >= 16) throw new CipherException("Invalid arguments.");

      // Add any intial data to the ghash
      if (initialData == null)
         initialData = new byte[0];

      // Process any full blocks directly the first time
      int y = 0, x = 0;
      if (iv.bufferLength == 0)
      {
         for (; y < (initialData.length & ~0xf); y += 16)
         {
            for (int k = 0; k < 16; k++)
               iv.hashState[k] ^= initialData[y + k];
            multiplyH(iv, iv.hashState);
            iv.aadBits += 128;
         }
         x += y;
      }

      // Buffer any remaining data
      for (; y < initialData.length; y++)
      {
         iv.hashState[iv.bufferLength] ^= initialData[x++];
         if (++iv.bufferLength == 16)
         {
            multiplyH(iv, iv.hashState);
            iv.bufferLength = 0;
            iv.aadBits += 128;
         }
      }
   } // processInitialData

   public static void processBytes(
      GcmState iv,
      byte[] data, byte[] output, boolean encrypt)
      throws CipherException
   {
      if (iv.bufferLength > 16 || iv.bufferLength < 0) throw new CipherException("Invalid arguments.");
      if (iv.phase == 1)
      {
         // Finish ghash-ing any existing data
         if (iv.bufferLength > 0)
         {
            iv.aadBits += iv.bufferLength * 8;
            multiplyH(iv, iv.hashState);
         }

         // Generate the first cipher block
         incrementCounter(iv);

         System.arraycopy(iv.counter, 0, iv.buffer, 0, 16);
         BlockEncryptor.encryptBlock(iv.buffer, iv.keySchedule, iv.rounds);

         iv.bufferLength = 0;
         iv.phase = 2;
      }
      if (iv.phase != 2) throw new CipherException("Invalid arguments.");

      if (data == null)
         data = new byte[0];

      // Start encrypting
      int y = 0, x = 0;
      if (iv.bufferLength == 0)
      {
         if (encrypt)
         {
            for (; y < (data.length & ~0xf); y += 16)
            {
               for (int k = 0; k < 16; k++)
               {
                  output[y + k] = (byte)(data[x + k] ^ iv.buffer[k]);
                  iv.hashState[k] ^= output[y + k];
               }
               x += 16;

               iv.dataBits += 128;
               multiplyH(iv, iv.hashState);

               // Generate another cipher block
               incrementCounter(iv);

               System.arraycopy(iv.counter, 0, iv.buffer, 0, 16);
               BlockEncryptor.encryptBlock(iv.buffer, iv.keySchedule, iv.rounds);
            }
         }
         else
         {
            for (; y < (data.length & ~0xf); y += 16)
            {
               for (int k = 0; k < 16; k++)
               {
                  iv.hashState[k] ^= output[y + k];
                  data[x + k] = (byte)(output[y + k] ^ iv.buffer[k]);

               }
               x += 16;

               iv.dataBits += 128;
               multiplyH(iv, iv.hashState);

               // Generate another cipher block
               incrementCounter(iv);

               System.arraycopy(iv.counter, 0, iv.buffer, 0, 16);
               BlockEncryptor.encryptBlock(iv.buffer, iv.keySchedule, iv.rounds);
            }
         }
      }

      // Buffer any remaining data
      for (; x < data.length; x++)
      {
         if (iv.bufferLength == 16)
         {
            iv.dataBits += 128;
            multiplyH(iv, iv.hashState);

            // Generate another cipher block
            incrementCounter(iv);

            System.arraycopy(iv.counter, 0, iv.buffer, 0, 16);
            BlockEncryptor.encryptBlock(iv.buffer, iv.keySchedule, iv.rounds);

            iv.bufferLength = 0;
         }
         if (encrypt)
            output[x] = (byte)(data[y++] ^ iv.buffer[iv.bufferLength]);
         else
            data[x] = (byte)(output[y++] ^ iv.buffer[iv.bufferLength]);

         iv.hashState[iv.bufferLength++] ^= output[x];
      }
   } // processBytes

   /**
    * Completes the operation and generates the authentication tag
    */
   public static void doFinal(
      GcmState iv,
      byte[] authenticationTag)
      throws CipherException
   {
      if (iv.bufferLength > 16 || iv.bufferLength < 0 || iv.phase != 2)
         throw new CipherException("Invalid arguments.");

      // Finish ghash-ing any existing data
      if (iv.bufferLength > 0)
      {
         iv.dataBits += iv.bufferLength * 8;
         multiplyH(iv, iv.hashState);
      }

      // Length block
      writeWord((int)(iv.aadBits >>> 32), iv.buffer, 0);
      writeWord((int)iv.aadBits, iv.buffer, 4);
      writeWord((int)(iv.dataBits >>> 32), iv.buffer, 8);
      writeWord((int)iv.dataBits, iv.buffer, 12);

      for (int k = 0; k < 16; k++)
         iv.hashState[k] ^= iv.buffer[k];

      multiplyH(iv, iv.hashState);

      System.arraycopy(iv.initialCounter, 0, iv.buffer, 0, 16);
      BlockEncryptor.encryptBlock(iv.buffer, iv.keySchedule, iv.rounds);

      for (int i = 0; i < 16 && i < authenticationTag.length; i++)
         authenticationTag[i] = (byte)(iv.buffer[i] ^ iv.hashState[i]);
      
      iv.phase = 0;
   } // doFinal

   // GCM helper methods

   private static long readWord(
      byte[] data,
      int index)
   {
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
      output[index++] = (byte)(value >>> 24);
      output[index++] = (byte)(value >>> 16);
      output[index++] = (byte)(value >>> 8);
      output[index++] = (byte)(value);
   } // writeWord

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

   private static void multiplyH(
      GcmState iv,
      byte[] state)
   {
      byte x = (byte)(state[15] & 0x0f);
      long u = iv.tableLow[x];
      long l = iv.tableHigh[x];
      for (int ii = 15; ii >= 0; ii--)
      {
         x = (byte)(state[ii] & 0x0f);

         if (ii != 15)
         {
            byte modIndex = (byte)(u & 0x000000000000000f);
            long newU = (u >>> 4) | (l << 60);
            long newL = l >>> 4;
            long newL2 = (((long)REDUCTION_TABLE[modIndex]) << 48);

            u = newU;
            l = newL;
            l ^= newL2;

            u ^= iv.tableLow[x];
            l ^= iv.tableHigh[x];
         }

         x = (byte)((state[ii] & 0xff) >>> 4);

         byte modIndex2 = (byte)(u & 0x000000000000000f);
         long newU2 = (u >>> 4) | (l << 60);
         long newL3 = l >>> 4;
         long newL4 = (((long)REDUCTION_TABLE[modIndex2]) << 48);

         u = newU2;
         l = newL3;
         l ^= newL4;

         u ^= iv.tableLow[x];
         l ^= iv.tableHigh[x];
      }
      writeWord((int)(l >>> 32), state, 0);
      writeWord((int)l, state, 4);
      writeWord((int)(u >>> 32), state, 8);
      writeWord((int)u, state, 12);
   } // multiplyH

   private static void incrementCounter(
      GcmState iv)
      throws CipherException
   {
      if (iv.blocksRemaining == 0)
         throw new CipherException("Too many blocks.");
      iv.blocksRemaining--;
      
      // Increment the counter starting at the right hand side
      for (int i = 15; (i >= 12) && ((++iv.counter[i] & 0xff) == 0); i--) ;
   } // incrementCounter
}
