/*
 * Exposes a byte array as a ByteSource2 through a public, reassignable field.
 */
package prirono.util;

public final class ByteHolder implements ByteSource2{
	public byte[] bytes;
	public ByteHolder(byte[] bytes) {
		this.bytes=bytes;
	}
}
