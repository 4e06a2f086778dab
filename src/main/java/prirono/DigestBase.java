/*
 * Base for digests and signers that take bytes through ByteSink calls and return their result as a
 * byte array. Subclasses supply size, reset, updateRange and copyTo, and the other methods all go
 * through these.
 */
package prirono;

import prirono.util.ArrayUtils;
import prirono.util.ByteSink;
import prirono.util.ByteSink2;
import prirono.util.OctoBuffer;

public abstract class DigestBase implements ByteSink, prirono.ByteSource {

	public abstract int size();

	public abstract void reset();

	@Override
	public abstract int updateRange(byte[] a, int off, int len);

	public abstract void copyTo(ByteSink sink);

	@Override
	public int update(byte[] a) {
		return this.updateRange(a, 0, a.length);
	}

	@Override
	public int updateByte(int b) {
		byte[] single = new byte[1];
		single[0] = (byte)b;
		return this.updateRange(single, 0, 1);
	}

	@Override
	public final int writeTo(ByteSink2 DATA) {
		return DATA.writeTo(this);
	}

	/**
	 * Sizes an array from size(), has copyTo fill it through a buffer wrapping that array, and
	 * returns the array. A size of zero only resets and returns the shared empty array.
	 */
	public final byte[] hashToBytes() {
		int size = this.size();
		if (size == 0) {
			this.reset();
			return ArrayUtils.EMPTY_BYTES;
		} else {
			byte[] bytes = new byte[size];
			OctoBuffer buffer = new OctoBuffer(bytes, 0, 0);
			this.copyTo(buffer);
			// The buffer must end with exactly size bytes in the same array; a different count or
			// a replaced array is logged and thrown.
			if (buffer.size() != size || buffer.backingArray() != bytes) {
				Assertions.assertTrueOrThrow(false, "prirono.crypto.ReusableHasherSigner.java(ReusableHasherSigner.java:89)");
			}

			return bytes;
		}
	}

	/** Completes the digest and returns its bytes; the digest is reset. */
	public final byte[] finish() {
		return hashToBytes();
	}

	/** The digest of the bytes written so far; the digest is reset. */
	@Override
	public final byte[] getData() {
		return hashToBytes();
	}
}
