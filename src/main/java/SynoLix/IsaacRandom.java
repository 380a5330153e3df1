/*
 * Produces a stream of 32-bit pseudo-random ints in batches of 256. mix builds the 256-word memory
 * table, either from fixed constants alone or from a seed that reseed placed in results. It then
 * calls generate, which rewrites memory and fills results. nextValue hands out results from the
 * last slot down to the first and calls generate again when the batch runs out. Without reseed,
 * every instance starts from the same constants and so yields the same sequence.
 */
package SynoLix;

/**
 * <p> An ISAAC-style pseudo-random number generator.
 */
public class IsaacRandom {

	/** Buffer of values. */
	private int[] results;
	/** Internal state table. */
	private int[] memory;
	/** The buffer position */
	private int index;
    /** Generator state used while producing a new set of results. */
    private int accumulator;
    /**
     * Last value written to results; generate folds it into the next word, and reseed resets it to
     * 0.
     */
    private int previous;
    /**
     * Incremented once per generate call and added into previous at the start of each batch.
     */
    private int counter;

    /**
     * Create and initialise the generator without a seed.
     */
    public IsaacRandom() {
        // Both tables must hold exactly 256 words, because mix and generate use fixed loop bounds
        // and 8-bit indexes.
        memory = new int[1 << 8];
        results = new int[1 << 8];
        mix(false);
    }

    /**
     * index counts down. After mix it is 256, so the first call returns results[255]. The call
     * that finds index at 0 regenerates and returns the new results[255]. Each batch therefore
     * yields 256 values, last slot first.
     */
    public int nextValue() {
        if (index-- == 0) {
            generate();
            index = (1 << 8) - 1;
        }
        return results[index];
    }

    /**
     * <p> Seeds the generator.
     * 
     * @param seed
     */
    public void reseed(final int[] seed) {
        // Initialise the table
        memory = new int[1 << 8];
        // A seed shorter than 256 words leaves the rest of results at 0, and extra words are
        // ignored; a null seed throws NullPointerException when its length is read.
        results = new int[1 << 8];
        // Clearing these makes the new sequence depend only on the seed, not on values drawn
        // before the reseed.
        accumulator = 0;
        previous = 0;
        counter = 0;
        // copy as much of the seed as fits into the results buffer
        System.arraycopy(seed, 0, results, 0, results.length < seed.length 
                ? results.length : seed.length);
        mix(true);
    }

    /**
     * seeded selects whether the words in results are mixed into memory. In both cases the eight
     * words start equal and are scrambled four times, and then each 8-word block of memory
     * receives the running values a to h.
     */
    private void mix(final boolean seeded) {
        // golden ratio
        int a = 0x9E3779B9;
        int b = 0x9E3779B9;
        int c = 0x9E3779B9;
        int d = 0x9E3779B9;
        int e = 0x9E3779B9;
        int f = 0x9E3779B9;
        int g = 0x9E3779B9;
        int h = 0x9E3779B9;
        // scramble it
        for (int i = 0; i < 4; ++i) { 
            a ^= b << 11;
            d += a;
            b += c;
            b ^= c >>> 2;
            e += b;
            c += d;
            c ^= d << 8;
            f += c;
            d += e;
            d ^= e >>> 16;
            g += d;
            e += f;
            e ^= f << 10;
            h += e;
            f += g;
            f ^= g >>> 4;
            a += f;
            g += h;
            g ^= h << 8;
            b += g;
            h += a;
            h ^= a >>> 9;
            c += h;
            a += b;
        }
        // Two initializations of the memory.
        if (seeded) {
            // Adds the seed eight words at a time, so seed word n affects memory from block n/8
            // onward; the second pass carries it back into earlier blocks.
            for (int i = 0; i < (1 << 8); i += 8) { 
                a += results[i + 0];
                b += results[i + 1];
                c += results[i + 2];
                d += results[i + 3];
                e += results[i + 4];
                f += results[i + 5];
                g += results[i + 6];
                h += results[i + 7];
                a ^= b << 11;
                d += a;
                b += c;
                b ^= c >>> 2;
                e += b;
                c += d;
                c ^= d << 8;
                f += c;
                d += e;
                d ^= e >>> 16;
                g += d;
                e += f;
                e ^= f << 10;
                h += e;
                f += g;
                f ^= g >>> 4;
                a += f;
                g += h;
                g ^= h << 8;
                b += g;
                h += a;
                h ^= a >>> 9;
                c += h;
                a += b;
                // put the results in the memory.
                memory[i + 0] = a;
                memory[i + 1] = b;
                memory[i + 2] = c;
                memory[i + 3] = d;
                memory[i + 4] = e;
                memory[i + 5] = f;
                memory[i + 6] = g;
                memory[i + 7] = h;
            }
            // do a second pass to make all of the seed affect all of memory
            for (int i = 0; i < (1 << 8); i += 8) { 
                a += memory[i + 0];
                b += memory[i + 1];
                c += memory[i + 2];
                d += memory[i + 3];
                e += memory[i + 4];
                f += memory[i + 5];
                g += memory[i + 6];
                h += memory[i + 7];
                a ^= b << 11;
                d += a;
                b += c;
                b ^= c >>> 2;
                e += b;
                c += d;
                c ^= d << 8;
                f += c;
                d += e;
                d ^= e >>> 16;
                g += d;
                e += f;
                e ^= f << 10;
                h += e;
                f += g;
                f ^= g >>> 4;
                a += f;
                g += h;
                g ^= h << 8;
                b += g;
                h += a;
                h ^= a >>> 9;
                c += h;
                a += b;
                // put the results in the memory.
                memory[i + 0] = a;
                memory[i + 1] = b;
                memory[i + 2] = c;
                memory[i + 3] = d;
                memory[i + 4] = e;
                memory[i + 5] = f;
                memory[i + 6] = g;
                memory[i + 7] = h;
            }
        } else {
            // fill in the memory with the scrambled values.
            for (int i = 0; i < (1 << 8); i += 8) {
                // The same scramble step as above with nothing added, so memory comes out
                // identical for every unseeded generator.
                a ^= b << 11;
                d += a;
                b += c;
                b ^= c >>> 2;
                e += b;
                c += d;
                c ^= d << 8;
                f += c;
                d += e;
                d ^= e >>> 16;
                g += d;
                e += f;
                e ^= f << 10;
                h += e;
                f += g;
                f ^= g >>> 4;
                a += f;
                g += h;
                g ^= h << 8;
                b += g;
                h += a;
                h ^= a >>> 9;
                c += h;
                a += b;
                // put the results in the memory.
                memory[i + 0] = a;
                memory[i + 1] = b;
                memory[i + 2] = c;
                memory[i + 3] = d;
                memory[i + 4] = e;
                memory[i + 5] = f;
                memory[i + 6] = g;
                memory[i + 7] = h;
            }
        }
        // Compute the first set of results. 
        generate();
        // Prepare to use the first set of results.
        index = (1 << 8);
    }

    /**
     * Generates a set of random "results".
     */
    private void generate() {
        // mask 1020 is 255 shifted left by 2, so (x & mask) >>> 2 takes bits 2 to 9 of x as a
        // table index from 0 to 255. For x = 1028, 1028 & 1020 = 4 and 4 >>> 2 = 1, which reads
        // memory[1]. (y >>> 8 & mask) >>> 2 likewise takes bits 10 to 17 of y.
        int mask = 1020;
        // counter is bumped once per batch and added into previous before any result is produced.
        counter++;
        previous += counter;
        int i = 0;
        int j = 128;
        // first half of the memory, paired with the second half
        for (; i < 128; i++) {
            // Each pass of the loop handles four words, shifting accumulator by <<13, >>>6, <<2
            // and >>>16 in turn. The three inner i++ plus the loop's own i++ advance i by 4, so 32
            // passes cover i from 0 to 127 while j runs from 128 to 255.
            int x = memory[i];
            accumulator ^= accumulator << 13;
            accumulator += memory[j];
            j++;
            int y = memory[(x & mask) >>> 2] + accumulator + previous;
            // memory is updated in place, so later lookups in the same batch can read words
            // already rewritten.
            memory[i] = y;
            previous = memory[(y >>> 8 & mask) >>> 2] + x;
            // Each result is also kept in previous and folded into the next word's value.
            results[i] = previous;
            i++;
            x = memory[i];
            accumulator ^= accumulator >>> 6;
            accumulator += memory[j];
            j++;
            y = memory[(x & mask) >>> 2] + accumulator + previous;
            memory[i] = y;
            previous = memory[(y >>> 8 & mask) >>> 2] + x;
            results[i] = previous;
            i++;
            x = memory[i];
            accumulator ^= accumulator << 2;
            accumulator += memory[j];
            j++;
            y = memory[(x & mask) >>> 2] + accumulator + previous;
            memory[i] = y;
            previous = memory[(y >>> 8 & mask) >>> 2] + x;
            results[i] = previous;
            i++;
            x = memory[i];
            accumulator ^= accumulator >>> 16;
            accumulator += memory[j];
            j++;
            y = memory[(x & mask) >>> 2] + accumulator + previous;
            memory[i] = y;
            previous = memory[(y >>> 8 & mask) >>> 2] + x;
            results[i] = previous;
        }
        // second half of the memory, paired with the first half
        int k = 0;
        // Continues with i from 128 to 255, now pairing each word with memory[k] for k from 0 to
        // 127, which the first loop has already rewritten in this batch.
        while (k < 128) {
            int x = memory[i];
            accumulator ^= accumulator << 13;
            accumulator += memory[k];
            k++;
            int y = memory[(x & mask) >>> 2] + accumulator + previous;
            memory[i] = y;
            previous = memory[(y >>> 8 & mask) >>> 2] + x;
            results[i] = previous;
            i++;
            x = memory[i];
            accumulator ^= accumulator >>> 6;
            accumulator += memory[k];
            k++;
            y = memory[(x & mask) >>> 2] + accumulator + previous;
            memory[i] = y;
            previous = memory[(y >>> 8 & mask) >>> 2] + x;
            results[i] = previous;
            i++;
            x = memory[i];
            accumulator ^= accumulator << 2;
            accumulator += memory[k];
            k++;
            y = memory[(x & mask) >>> 2] + accumulator + previous;
            memory[i] = y;
            previous = memory[(y >>> 8 & mask) >>> 2] + x;
            results[i] = previous;
            i++;
            x = memory[i];
            accumulator ^= accumulator >>> 16;
            accumulator += memory[k];
            k++;
            y = memory[(x & mask) >>> 2] + accumulator + previous;
            memory[i] = y;
            previous = memory[(y >>> 8 & mask) >>> 2] + x;
            results[i] = previous;
            i++;
        }
    }
}
