/*
 * Feeds every byte to the wrapped digest. On copyTo it pads the digest's hash to one byte less
 * than the key's modulus length, runs the RSA transform with the key, and writes the result at the
 * full modulus length. reset only clears the wrapped digest.
 */
package prirono;

import java.math.BigInteger;
import prirono.util.BigIntUtil;
import prirono.util.ByteSink;

/**
 * Writes the digest of the wrapped stream, padded and transformed with an RSA key.
 */
public final class RsaPayloadWriter extends DigestBase {
    private final DigestBase sink;
    private final CryptoParams key;
    private final boolean padded;

    public RsaPayloadWriter(final DigestBase sink, final CryptoParams key, boolean padded) {
        this.sink = sink;
        this.key = key;
        this.padded = padded;
    }

    public RsaPayloadWriter(final DigestBase sink, final CryptoParams key) {
        this(sink, key, false);
    }

    @Override
    public int size() {
        // Rounds the modulus bit length up to whole bytes. A 2048-bit modulus gives 256, and 2047
        // bits also gives 256.
        return BigIntUtil.ceilDiv(this.key.getModulus().bitLength(), 8);
    }

    @Override
    public void copyTo(final ByteSink kb) {
        final byte[] unpaddedPayload = this.sink.hashToBytes();

        // pad it
        final byte[] payload = Pkcs1.pad(1, unpaddedPayload, this.size() - 1);
        // When Pkcs1.pad returns null, copyTo writes nothing to kb.
        if (payload == null) {
            return;
        }

        // process the payload
        final BigInteger input = new BigInteger(1, payload);
        // The sign argument 1 makes the padded bytes a non-negative number before the transform.
        final BigInteger result = Pkcs1.rsaTransform(input, this.key, this.padded);

        // put the output in the output buffer
        Pkcs1.writePadded(result, kb, this.size());
    }

    @Override
    public void reset() {
        this.sink.reset();
    }

    @Override
    public int updateByte(final int b) {
        return this.sink.updateByte(b);
    }

    @Override
    public int updateRange(final byte[] b, final int off, final int len) {
        return this.sink.updateRange(b, off, len);
    }
}
