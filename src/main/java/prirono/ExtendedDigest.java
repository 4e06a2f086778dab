/*
 * Computes MD5 one 64-byte block at a time: reset clears the base counters and loads the four
 * chaining words, then each processBlock call mixes the sixteen ints in words into stateWord0..3,
 * so reset must run before every message.
 */
package prirono;

/**
 * MD5 (RFC 1321) on the 64-byte little-endian blocks of {@link BlockHashDigest}; 16-byte result.
 */
public final class ExtendedDigest extends BlockHashDigest {

    /** Per-round shift amounts. */
    private static final int[] SHIFTS = {
        7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
        5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
        4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
        6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
    };

    /** floor(abs(sin(i + 1)) * 2^32) for i = 0..63. */
    private static final int[] CONSTANTS = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // Casting through long keeps the low 32 bits, while a direct double-to-int cast would
            // clamp anything above 2^31-1; e.g. i = 0 gives 3614090360, which must wrap to a
            // negative int.
            CONSTANTS[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    @Override
    public void processBlock() {
        int a = stateWord0, b = stateWord1, c = stateWord2, d = stateWord3;
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                // The word index steps by 5 mod 16, e.g. i = 16 gives 81 & 15 = 1.
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int t = d;
            d = c;
            c = b;
            // Shifts the registers one place; int overflow gives the mod 2^32 sums MD5 needs.
            b = b + Integer.rotateLeft(a + f + CONSTANTS[i] + words[g], SHIFTS[i]);
            a = t;
        }
        // Adding back chains this block onto the result of the earlier ones.
        stateWord0 += a;
        stateWord1 += b;
        stateWord2 += c;
        stateWord3 += d;
    }

    /** Starts a new message. */
    @Override
    public void reset() {
        resetCounters();
        stateWord0 = 0x67452301;
        stateWord1 = 0xefcdab89;
        stateWord2 = 0x98badcfe;
        stateWord3 = 0x10325476;
    }
}
