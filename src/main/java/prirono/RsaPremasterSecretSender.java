/*
 * Collects the RSA-encrypted premaster secret through updateByte and updateRange. On copyTo it
 * runs the RSA transform on the collected bytes, strips the PKCS#1 padding and writes exactly 48
 * bytes to the sink. Any decoding failure is swapped for random bytes of the same length.
 */
package prirono;

import java.math.BigInteger;
import java.security.SignatureException;
import prirono.util.BigIntUtil;
import prirono.util.ByteSink;
import prirono.util.OctoBuffer;

/**
 * Byte consumer to compute TLS RSA Premaster Secret.
 */
public final class RsaPremasterSecretSender extends DigestBase {
    private final OctoBuffer buffer;
    private final CryptoParams key;
    private final boolean useRandomPadding;

    public RsaPremasterSecretSender(final CryptoParams key, boolean useRandomPadding) {
        buffer = new OctoBuffer();
        this.key = key;
        this.useRandomPadding = useRandomPadding;
    }

    public RsaPremasterSecretSender(final CryptoParams key) {
        this(key, false);
    }

    @Override
    public int size() {
        // Matches PREMASTER_SECRET_SIZE in copyTo, because the sink always receives 48 bytes.
        return 48;
    }

    @Override
    public void copyTo(final ByteSink sink) {
        final int PREMASTER_SECRET_SIZE = 48;
        // The buffered bytes are read as an unsigned number before the transform.
        final BigInteger input = new BigInteger(1, this.buffer.takeBytes());
        BigInteger result = Pkcs1.rsaTransform(input, this.key, this.useRandomPadding);

        byte[] data;
        try {
            data = Pkcs1.unpad(BigIntUtil.toMagnitudeBytes(result));
        } catch (SignatureException e) {
            // The failure is logged, and data set to null leads to the random fallback below.
            Log.log("Incorrect PKCS#1 padding: " + e.getMessage(), 10, "RSAPMS");
            data = null;
        }
        if (data == null || data.length != PREMASTER_SECRET_SIZE) {
            // Bad padding or size: continue with a random secret instead of failing.
            data = new byte[PREMASTER_SECRET_SIZE];
            CryptoFactory.getInstance().newRandom().nextBytes(data);
        }
        sink.write(data);
    }

    @Override
    public void reset() {
    }

    @Override
    public int updateByte(final int b) {
        return this.buffer.writeByte(b);
    }

    @Override
    public int updateRange(final byte[] b, final int off, final int len) {
        return this.buffer.writeBytes(b, off, len);
    }
}
