/*
 * SHA-1 compression over the 16 words that ShaDigest collects. processBlock extends them to an
 * 80-word schedule, runs 80 rounds in four groups of 20, and adds the working variables into hash0
 * to hash4. reset restores the SHA-1 initial values. The constructor asks for an 80-word schedule
 * and a 20-byte digest.
 */
package prirono;

public final class Sha1Digest extends ShaDigest {
    @Override
    public void processBlock() {
        int a = hash0;
        int b = hash1;
        int c = hash2;
        int d = hash3;
        int e = hash4;

        // Each word 16 to 79 is the XOR of words t-3, t-8, t-14 and t-16, rotated left one bit.
        for (int t = 16; t < 80; t++) {
            schedule[t] =
                ShaDigest.rotateLeft(
                    (schedule[t - 3]
                        ^ schedule[t - 8]
                        ^ schedule[t - 14]
                        ^ schedule[t - 16]),
                    1
                );
        }
        for (int t = 0; t < 80; t++) {
            int f;

            // Rounds 0 to 19 use choose, rounds 40 to 59 use majority, and the rest use parity,
            // each plus its round constant.
            if (t < 20) {
                f = (b & c | ~b & d) + 1518500249;
            } else if (t < 40) {
                f = (b ^ c ^ d) + 1859775393;
            } else if (t < 60) {
                f = (b & c | b & d | c & d) + -1894007588;
            } else {
                f = (b ^ c ^ d) + -899497514;
            }

            int temp =
                (f + ShaDigest.rotateLeft(a, 5) + e
                    + schedule[t]);

            // Shifts the five variables; b is rotated left 30 bits on its way into c.
            e = d;
            d = c;
            c = ShaDigest.rotateLeft(b, 30);
            b = a;
            a = temp;
        }

        hash0 += a;
        hash1 += b;
        hash2 += c;
        hash3 += d;
        hash4 += e;
    }

    @Override
    public void reset() {
        resetCounters();
        hash0 = 1732584193;
        hash1 = -271733879;
        hash2 = -1732584194;
        hash3 = 271733878;
        hash4 = -1009589776;
    }

    public Sha1Digest() {
        super(80, 20);
    }
}
