package prirono;

import java.math.BigInteger;

/**
 * An RSA public key: modulus and public exponent. As a number it is its modulus, which gives the
 * key's size.
 */
public final class PublicKeyParams implements ByteStream {
	public final BigInteger modulus;
	public final BigInteger exponent;

	public PublicKeyParams(BigInteger modulus, BigInteger exponent) {
		this.modulus = modulus;
		this.exponent = exponent;
	}

	@Override
	public BigInteger toBigInteger() {
		return this.modulus;
	}
}
