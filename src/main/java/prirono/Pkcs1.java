package prirono;

import java.math.BigInteger;
import java.security.SignatureException;
import java.util.Random;

import prirono.util.BigIntUtil;
import prirono.util.ByteSink;

/**
 * PKCS#1 v1.5 block padding and the raw RSA operation. Padded blocks are built without their
 * leading zero byte: block type, padding, a zero byte, then the data.
 */
public final class Pkcs1 {
	/** PKCS#1 asks for at least eight bytes of padding. */
	private static final int MIN_PADDING = 8;

	private Pkcs1() {
	}

	/**
	 * Pads data to length bytes with block type 1 (0xFF padding, for signatures) or 2 (random
	 * non-zero padding, for encryption). Returns null if the data does not fit.
	 */
	public static byte[] pad(int blockType, byte[] data, int length) {
		int paddingLength = length - data.length - 2;
		if (paddingLength < MIN_PADDING || (blockType != 1 && blockType != 2)) return null;
		byte[] result = new byte[length];
		result[0] = (byte) blockType;
		if (blockType == 1) {
			for (int i = 1; i <= paddingLength; i++) result[i] = (byte) 0xFF;
		} else {
			Random random = CryptoFactory.getInstance().newRandom();
			for (int i = 1; i <= paddingLength; i++) {
				int b;
				do {
					b = random.nextInt(256);
				} while (b == 0);
				result[i] = (byte) b;
			}
		}
		result[paddingLength + 1] = 0;
		System.arraycopy(data, 0, result, paddingLength + 2, data.length);
		return result;
	}

	/**
	 * Removes the padding of a block of type 1 or 2 (a leading zero byte may still be there) and
	 * returns the data.
	 */
	public static byte[] unpad(byte[] block) throws SignatureException {
		int pos = 0;
		if (block.length > 0 && block[0] == 0) pos++;
		if (pos >= block.length) throw new SignatureException("Empty block");
		int blockType = block[pos++];
		if (blockType != 1 && blockType != 2) throw new SignatureException("Unknown block type " + blockType);
		int start = pos;
		while (pos < block.length && block[pos] != 0) {
			if (blockType == 1 && block[pos] != (byte) 0xFF) throw new SignatureException("Bad padding byte at " + pos);
			pos++;
		}
		if (pos >= block.length) throw new SignatureException("No end of padding");
		if (pos - start < MIN_PADDING) throw new SignatureException("Padding too short: " + (pos - start));
		pos++;
		byte[] data = new byte[block.length - pos];
		System.arraycopy(block, pos, data, 0, data.length);
		return data;
	}

	/**
	 * input ^ d mod n with the key's private exponent (the public one when the key has no private
	 * part). With blinding the input is first multiplied by r^e for a random r, and the result by
	 * r^-1, so the time taken does not depend on the input.
	 */
	public static BigInteger rsaTransform(BigInteger input, CryptoParams key, boolean blinding) {
		BigInteger modulus = key.getModulus();
		BigInteger privateExponent = key.getPrivateKey();
		BigInteger publicExponent = key.getPublicKey();
		if (privateExponent == null) return input.modPow(publicExponent, modulus);
		if (!blinding || publicExponent == null) return input.modPow(privateExponent, modulus);
		Random random = CryptoFactory.getInstance().newRandom();
		BigInteger r;
		do {
			r = BigIntUtil.randomInRange(BigInteger.ONE, modulus, random);
		} while (!r.gcd(modulus).equals(BigInteger.ONE));
		BigInteger blinded = input.multiply(r.modPow(publicExponent, modulus)).mod(modulus);
		return blinded.modPow(privateExponent, modulus).multiply(r.modInverse(modulus)).mod(modulus);
	}

	/** Writes the value big-endian, left-padded with zero bytes to size bytes. */
	public static void writePadded(BigInteger value, ByteSink sink, int size) {
		byte[] magnitude = BigIntUtil.toMagnitudeBytes(value);
		byte[] out = new byte[size];
		int n = Math.min(magnitude.length, size);
		System.arraycopy(magnitude, magnitude.length - n, out, size - n, n);
		sink.write(out, 0, size);
	}
}
