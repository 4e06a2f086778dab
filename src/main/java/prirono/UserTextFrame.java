/*
 * Parses a TXXX body after the superclass header: one encoding byte, then size-1 bytes split at
 * the first terminator into description and value, both decoded in the charset that byte names.
 */
package prirono;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import prirono.util.OctoException;
import prirono.util.ReadableBytes;

/**
 * An ID3v2 user-defined text frame (TXXX): an encoding byte, a description ended by a NUL
 * (two NULs for the UTF-16 encodings), and the value.
 */
public final class UserTextFrame extends Id3Frame {
	public final int encoding;
	public final String description;
	public final String value;

	public UserTextFrame(int major, ReadableBytes buffer, final int available) throws OctoException {
		super(major, buffer, available);
		if (this.size < 1) throw new OctoException("Empty TXXX frame");
		this.encoding = buffer.readUnsignedByte();
		byte[] body = buffer.readBytes(this.size - 1);
		// Encodings 1 and 2 are UTF-16, whose terminator is two zero bytes.
		int width = (this.encoding == 1 || this.encoding == 2) ? 2 : 1;
		int end = findTerminator(body, width);
		Charset charset = charsetOf(this.encoding);
		if (end < 0) {
			// No terminator: all of it is the description.
			this.description = decode(body, 0, body.length, charset);
			this.value = "";
		} else {
			this.description = decode(body, 0, end, charset);
			// Example with encoding 0 and body 'a','b',0,'c','d': end is 2, so the value starts at
			// 3 with length 5-2-1=2, giving "cd".
			this.value = decode(body, end + width, body.length - end - width, charset);
		}
	}

	public String getText() {
		return this.value;
	}

	private static int findTerminator(byte[] data, int width) {
		// Steps by width, so a UTF-16 terminator only matches on an even offset, not on a zero
		// byte that ends one character followed by one that starts the next.
		for (int i = 0; i + width <= data.length; i += width) {
			if (data[i] == 0 && (width == 1 || data[i + 1] == 0)) return i;
		}
		return -1;
	}

	private static Charset charsetOf(int encoding) {
		switch (encoding) {
		case 1:
			return StandardCharsets.UTF_16;
		case 2:
			return StandardCharsets.UTF_16BE;
		case 3:
			return StandardCharsets.UTF_8;
		default:
			return StandardCharsets.ISO_8859_1;
		}
	}

	/** Decodes, dropping trailing NULs of the value. */
	private static String decode(byte[] data, int offset, int length, Charset charset) {
		// Trims whole code units; in UTF-16 both final bytes must be zero before two are dropped.
		int width = (charset == StandardCharsets.UTF_16 || charset == StandardCharsets.UTF_16BE) ? 2 : 1;
		while (length >= width && data[offset + length - 1] == 0 && data[offset + length - width] == 0) length -= width;
		return length <= 0 ? "" : new String(data, offset, length, charset);
	}

	@Override
	public String toString() {
		return "Id3v2UserText(" + this.description + "=" + this.value + ")";
	}
}
