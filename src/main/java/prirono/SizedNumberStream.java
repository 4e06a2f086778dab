package prirono;

/**
 * Digest calls go to r. size comes from n alone: its bit length rounded up to bytes, so 9 bits
 * gives 2.
 */
public final class SizedNumberStream extends DigestBase {
	private final DigestBase r;
	private ByteStream n;
	
	public SizedNumberStream (DigestBase r, ByteStream n){
		this.r = r;
		this.n=n;
	}

	@Override
	public void reset() {
		r.reset();
	}

	@Override
	public int updateByte(int b) {
		return r.updateByte(b);
	}

	@Override
	public int updateRange(byte[] array, int start, int length) {
		return r.updateRange(array, start, length);
	}

	@Override
	public int size() {
		return prirono.util.BigIntUtil.ceilDiv(n.toBigInteger().bitLength(),8);
	}

	@Override
	public void copyTo(prirono.util.ByteSink sink) {
		throw new UnsupportedOperation();
	}
}
