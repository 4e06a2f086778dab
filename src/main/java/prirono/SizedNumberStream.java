package prirono;

/**
 * Digest calls go to digest. size comes from number alone: its bit length rounded up to bytes, so 9 bits
 * gives 2.
 */
public final class SizedNumberStream extends DigestBase {
	private final DigestBase digest;
	private ByteStream number;
	
	public SizedNumberStream (DigestBase digest, ByteStream number){
		this.digest = digest;
		this.number=number;
	}

	@Override
	public void reset() {
		digest.reset();
	}

	@Override
	public int updateByte(int b) {
		return digest.updateByte(b);
	}

	@Override
	public int updateRange(byte[] array, int start, int length) {
		return digest.updateRange(array, start, length);
	}

	@Override
	public int size() {
		return prirono.util.BigIntUtil.ceilDiv(number.toBigInteger().bitLength(),8);
	}

	@Override
	public void copyTo(prirono.util.ByteSink sink) {
		throw new UnsupportedOperation();
	}
}
