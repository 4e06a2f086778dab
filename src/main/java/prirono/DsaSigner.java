/*
 * Produces a DSA signature over data fed into a wrapped digest: updates go straight to the digest,
 * and copyTo finishes it and writes r then s, each as an unsigned value of digest-size bytes, so
 * size() is twice the digest size, 40 for a 20-byte digest.
 */
package prirono;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.util.Random;
import prirono.util.ByteSink;
import prirono.util.OctoBuffer;

public final class DsaSigner extends DigestBase {


 @Override
 public void copyTo(ByteSink sink) {
		BigInteger p= dsaParams.getP();
		BigInteger q= dsaParams.getQ();
		BigInteger g= dsaParams.getG();
		BigInteger m1= q.subtract(BigInteger.ONE);
		byte[] differenThingy= digest.finish();
		BigInteger t1= new BigInteger(1,differenThingy);
		BigInteger r;
		BigInteger s2;
		
		// The nonce k is hashed from the private key bytes, random bytes that overwrite that key
		// array, and the message hash, then brought into 1..q-1; the loop retries whenever r or s
		// is zero.
		do {
			OctoBuffer krw= new OctoBuffer(2*digest.size(),true);
			Random s = CryptoFactory.getInstance().newRandom();
			byte[] u= privateKey.toByteArray();
			digest.update(u);
			s.nextBytes(u);
			digest.update(u);
			digest.update(differenThingy);
			digest.copyTo(krw);
			digest.update(u);
			digest.update(differenThingy);
			krw.giveBacktoOther(digest);
			digest.copyTo(krw);
			BigInteger k = new BigInteger(1,krw.takeBytes()).mod(m1).add(BigInteger.ONE);
			
			BigInteger kI= k.modInverse(q);
			r= g.modPow(k, p).mod(q);
			// s = (x*r + h) * k^-1 mod q, with x the private key and h the finished hash.
			s2=privateKey.multiply(r).add(t1).multiply(kI).mod(q);
		} while (r.equals(BigInteger.ZERO) || s2.equals(BigInteger.ZERO));
		CertKeyReader.writeUnsigned(sink, digest.size(), r);
		CertKeyReader.writeUnsigned(sink, digest.size(), s2);
 	}
 	
	@Override
	public int updateByte(int b) {
		return digest.updateByte(b);
	}
	
	@Override
	public int size() {
		return digest.size() * 2;
	}
	
	@Override
	public int updateRange(byte[] data,
				int offset,
				int len) {
		return digest.updateRange(data, offset, len);
	}
	
	
	
	
		@Override
		public void reset() { 
			digest.reset(); }

	private final DSAParams dsaParams;
	private final DigestBase digest;

			final private BigInteger privateKey;

	public DsaSigner(DSAParams dsaParams,BigInteger privateKey) {
		this(CryptoFactory.createKeyAgreement(), dsaParams, privateKey);
	}
	
	public DsaSigner(DigestBase dig,final DSAParams dsaParams,BigInteger privateKey) {
		digest= dig;
		this.dsaParams=dsaParams;
		this.privateKey=privateKey;
			int boundaryW= digest.size(); 
		// q needs eight bits per digest byte, 160 bits for a 20-byte digest; a mismatch is only
		// logged.
		if (!(dsaParams.getQ().bitLength()==boundaryW*8)) 
		Assertions.logAssertion(false,"prirono.crypto.java.DSAsigner.java(DSAsigner.java:25)");
	}
	
}
