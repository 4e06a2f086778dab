/*
 * Turns a short id and the bytes that follow it into a DigestBase: key ids read a fixed number of
 * bytes as unsigned integers and pair them with a group or parameter set, digest ids check one
 * more byte and return a fresh digest. writeUnsigned is the reverse helper that writes an integer
 * at a fixed width.
 */
package prirono;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import prirono.util.ByteSink;
import prirono.util.EndOfInput;
import prirono.util.OctoException;
import prirono.util.ReadableBytes;

public final class CertKeyReader extends CryptoFactory {

	@Override
	public DigestBase createProvider(short id, ReadableBytes input) throws OctoException {
		switch(id) {
		case -30699:
			return publicKeyFromBytes(input.readBytes(20), DsaGroups.DSA_1024);
		case -30142:
			return this.readPrivateKey(input);
		case -31467:
			return publicKeyFromBytes(input.readBytes(20), DsaGroups.DSA_512);
		// The three digest ids pass the input and a fixed byte to checkExtraByte before returning
		// a new, empty digest.
		case 276:
			checkExtraByte(input, (byte)-46);
			return new Sha1Digest();
		case 288:
			checkExtraByte(input, (byte)-64);
			return new Sha256Digest();
		case 12294:
			checkExtraByte(input, (byte)68);
			return new ExtendedDigest();
        case -31448:
            return keyFromBytes(input.readBytes(64), DsaGroups.DSA_512);
        case -30680:
            return keyFromBytes(input.readBytes(128), DsaGroups.DSA_1024);
        case -30079:
            return readEcKey(input);
        case -16080:
            return readDsaKey(input);
		}

		return null;
	}

	private static DigestBase keyFromBytes(byte[] bytes, DSAParams params) {
		return new DsaVerifier(params, new BigInteger(1, bytes));
	}

	/**
	 * Writes exactly length bytes. Length 5 with a 3-byte array writes two zeros and then all 3
	 * bytes. Length 3 with a 4-byte array (a leading sign byte) starts at index 1 and drops that
	 * byte.
	 */
	public static void writeUnsigned(ByteSink sink, int length, BigInteger value) {
		byte[] bytes = value.toByteArray();

		// pad with leading zeros up to the requested length
		while(length > bytes.length) {
			--length;
			sink.updateByte(0);
		}

		sink.updateRange(bytes, bytes.length - length, length);
	}

	/**
	 * Reads eight unsigned integers in a fixed order: seven of 256 bytes and one of 4, 1796 bytes
	 * in all. A short input fails with EndOfInput partway through.
	 */
	private static CryptoParams readParams(ReadableBytes input) throws EndOfInput {
		BigInteger first = new BigInteger(1, input.readBytes(256));
		BigInteger second = new BigInteger(1, input.readBytes(4));
		BigInteger third = new BigInteger(1, input.readBytes(256));
		BigInteger fourth = new BigInteger(1, input.readBytes(256));
		BigInteger fifth = new BigInteger(1, input.readBytes(256));
		BigInteger sixth = new BigInteger(1, input.readBytes(256));
		BigInteger seventh = new BigInteger(1, input.readBytes(256));
		BigInteger eighth = new BigInteger(1, input.readBytes(256));
		return new CryptoParams(first, second, third, fourth, fifth, sixth, seventh, eighth);
	}

	private static DigestBase readDsaKey(ReadableBytes input) throws EndOfInput {
		CryptoParams params = readParams(input);
		return new RsaPremasterSecretSender(params);
	}

	private DigestBase readPrivateKey(ReadableBytes input) throws EndOfInput {
		CryptoParams params = readParams(input);
		return new RsaPayloadWriter(new Sha1Digest(), params);
	}

	private static DigestBase publicKeyFromBytes(byte[] bytes, DSAParams params) {
		return new DsaSigner(params, new BigInteger(1, bytes));
	}

	/**
	 * Reads 256 bytes and then 4 bytes as unsigned integers and wraps them with a SHA-1 digest.
	 */
	private static DigestBase readEcKey(ReadableBytes input) throws EndOfInput {
		BigInteger modulus = new BigInteger(1, input.readBytes(256));
		BigInteger exponent = new BigInteger(1, input.readBytes(4));
		PublicKeyParams params = new PublicKeyParams(modulus, exponent);
		return new SizedNumberStream(new Sha1Digest(), params);
	}
}
