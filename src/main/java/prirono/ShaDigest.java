/*
 * Streaming core for SHA digests. Input bytes are packed big-endian into 32-bit words, and each
 * word goes into schedule; every 16 words trigger the subclass's processBlock(). updateRange reads
 * whole words directly once no partial word is pending. processBlock(byte[], int) pads the input,
 * appends the bit length, runs the final block, writes digestLength bytes of hash words and
 * resets, so the instance can hash again.
 */
package prirono;

/**
 * Base for SHA digests that work on big-endian 32-bit words.
 */
public abstract class ShaDigest extends ReusableHasher {
    public int hash0, hash1, hash2, hash3, hash4, hash5, hash6, hash7;

    /**
     * totalBytes counts every byte fed in. pendingWord and pendingBytes hold a partly filled word.
     * wordIndex is the next schedule slot, from 0 to 15.
     */
    private int totalBytes, pendingWord, pendingBytes, wordIndex;

    public final int[] schedule;

    public final void resetCounters() {
        totalBytes = pendingWord = pendingBytes = wordIndex = 0;
    }

    /**
     * Streams a range of data through this digest.
     */
    @Override
    public final int updateRange(
        byte data[], 
        int offset, 
        int length
    ) {
        int end = offset + length;

        // Finishes any partial word byte by byte first, so whole-word reads start on a word
        // boundary; if the range runs out first, it returns.
        while (pendingBytes != 0) {
            if (offset >= end)
                return length;
            
            updateByte(data[offset++]);
        }
        
        for (
            int limit = (end - 4);
                true;
        ) {
            // A word is read only while more than 4 bytes remain. For example, with 8 bytes left
            // one word is read and the last 4 go through updateByte.
            if (offset >= limit)
                break;
            
            // The first byte is left unmasked because its sign bits are shifted out by << 24.
            int next32Bits =
                ((data[offset++] << 24) 
                | ((data[offset++] & 255) << 16) 
                | ((data[offset++] & 255) << 8) 
                | (data[offset++] & 255));
            
            totalBytes += 4;
            processWord(next32Bits);
        }
        
        for (; offset < end; offset++)
            updateByte(data[offset]);
        
        return length;
    }

    /**
     * Streams a byte of data through this digest.
     * 
     * @return  number of bytes consumed, always 1.
     */
    @Override
    public final int updateByte(int byteValue) {
        totalBytes++;

        // Byte n of a word, for n from 0 to 3, lands at bit 8*(3-n); for example, the second byte
        // shifts by 16.
        int pendingWord2 = 
                pendingWord | ((byteValue & 255) << (8 * (3 - pendingBytes)));

        pendingBytes++;

        if ((pendingBytes = pendingBytes) == 4) {
            processWord(pendingWord2);
            pendingBytes = 0;
            pendingWord = 0;
        } else
            pendingWord = pendingWord2;

        return 1;
    }

    public final void processWord(int word) {
        schedule[wordIndex++] = word;

        if (wordIndex == 16) {
            processBlock();
            wordIndex = 0;
        }
    }

    private static void writeBigEndian(
        byte[] data, 
        int offset, 
        int value
    ) {
        data[offset++] = (byte) (value >>> 24);
        data[offset++] = (byte) (value >>> 16);
        data[offset++] = (byte) (value >>> 8);
        data[offset++] = (byte) (value >>> 0);
    }

    /**
     * Pads the message, writes the digest to data at offset and resets.
     */
    @Override
    public final int processBlock(byte[] data, int offset) {
        // Captures the byte count before the 0x80 padding byte is added to it.
        int trailerStart = totalBytes;

        updateByte(-128);

        // Flushes the partial word, whose unused low bytes are zero.
        if (pendingBytes != 0)
            processWord(pendingWord);

        // If the flush left wordIndex at 15, this zero-fills and processes a whole block before
        // wrapping round to slot 14.
        for (; wordIndex != 14;)
            processWord(0);

        // Slots 14 and 15 hold the length in bits as 64 bits: bytes >>> 29 high and bytes << 3
        // low. For example, 3 bytes gives 0 and 24.
        schedule[14] = trailerStart >>> 29;

        schedule[15] = (trailerStart << 3);

        // Called directly because slots 14 and 15 were set without processWord.
        processBlock();

        writeBigEndian(data, offset, hash0);
        writeBigEndian(data, offset + 4, hash1);
        writeBigEndian(data, offset + 8, hash2);
        writeBigEndian(data, offset + 12, hash3);
        writeBigEndian(data, offset + 16, hash4);

        // Lengths 20, 28 and 32 write 5, 7 and 8 words; any other length fails the check after the
        // words are written.
        if (digestLength != 20) {
            writeBigEndian(data, offset + 20, hash5);
            writeBigEndian(data, offset + 24, hash6);

            if (digestLength != 28) {
                writeBigEndian(data, offset + 28, hash7);

                if (digestLength != 32)
                    Check.assertTrueOrThrow(
                        false, "prirono.crypto.java.SHA32.java(SHA32.java:111)"
                    );
            }
        }

        reset();

        return digestLength;
    }

    public abstract void processBlock();

    public ShaDigest(int numRounds, int hashSize) {
        super(hashSize, hashSize);
        schedule = new int[numRounds];
        // Dispatches to the subclass's reset, so the hash values are initialised before any input
        // arrives.
        reset();
    }

    public static int rotateLeft(int value, int bitCount) {
        return (value << bitCount) | (value >>> (32 - bitCount));
    }

    public static int rotateRight(int value, int bitCount) {
        return (value >>> bitCount) | (value << (32 - bitCount));
    }
}
