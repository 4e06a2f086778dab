/*
 * Wraps a digest as DsaSigner does, forwarding updates and reset and reporting twice the digest
 * size, but copyTo always throws UnsupportedOperation. The constructor only logs an assertion,
 * without failing, when q's bit length is not eight times the digest size.
 */
package prirono;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import prirono.util.ByteSink;

public final class DsaVerifier extends DigestBase {


 @Override
 public void reset() {		digest.reset(); }
@Override
public void copyTo(ByteSink r) {
	throw new UnsupportedOperation(); }
 	
	
private final DSAParams dsaParams;
private final DigestBase digest;

private final BigInteger privateKey;

public DsaVerifier(DigestBase dig,final DSAParams dsaParams,BigInteger privateKey) {
	digest= dig;
	this.dsaParams=dsaParams;
	this.privateKey=privateKey;
	int boundaryW= digest.size(); 
	if (!(dsaParams.getQ().bitLength()==boundaryW*8)) 
	Assertions.logAssertion(false,"prirono.crypto.java.DSAverifier.java(DSAverifier.java:23)");
}

	public DsaVerifier(DSAParams dsaParams,BigInteger privateKey) {
		this(CryptoFactory.createKeyAgreement(), dsaParams, privateKey);
		}

	@Override
	public int updateRange(byte[] data,
				int offset,
				int len) {
		return digest.updateRange(data, offset, len);
	}
	
	@Override
	public int size() {
		return digest.size() * 2;
	}
	
	@Override
	public int updateByte(int b) {
		return digest.updateByte(b);
	}
	
}
