/*
 * Decodes UTF-8 bytes from a ByteSource into chars. A pushed-back char is returned first, ASCII
 * bytes are returned as they are, and lead bytes of 0x80 and above go to readUtf8Sequence.
 */
package prirono.util;

public final class Utf8Reader extends CharDecoder {
	public Utf8Reader(ByteSource source,boolean strict) {
		super(source);
		this.strict=strict;
	}
	private boolean strict=true;
	public char readUtf8Sequence(int b0) throws OctoException {
		// UTF-8
		try {
			strict=false;
			if (b0<0xC0) {
				return malformed("Illegal UTF-8 start "+b0);
			}
			int nc;//bytes to read
			int minbound;
			if (b0<0xE0) {
				nc=1;
				minbound=0x1<<7;
			} else if (b0<0xF0) {
				nc=2;
				minbound=0x1<<11;
			} else if (b0<0xF8) {
				nc=3;
				minbound=0x1<<16;
			} else {
				return malformed("Illegal UTF-8 start "+b0);
			}
			// Precedence makes this b0 & (0x3f>>nc), keeping 5, 4 or 3 bits; C3 A9 gives 3, then
			// (3<<6)|0x29 = 0xE9.
			int ch = b0&0x3f>>nc;
			while (nc-->0) {
				b0=source.read();
				if (b0<0x80||b0>=0xc0) {
					return replaceMalformed(b0<0x80?(char) b0:(char)65533,"Illegal UTF-8 continuation "+b0);
				}
				ch=(ch<<6)|(b0&0x3f);// next 6 bits
			}
			// An overlong form throws unless lenient, except C0 80, which passes as NUL.
			if (ch<minbound&&(ch!=0||minbound!=0x1<<7)&&!lenient) {
				throw new OctoException("Overlong UTF-8 encoding of "+ch);
			}
			return fromCodePoint(ch);
		} catch (EndOfInput e) {
			if (lenient) {
				throw e;
			} else {
				throw new OctoException("EOF in the middle of an UTF sequence");
			}
		}
	}
	@Override
	public char readChar() throws OctoException {
		if (pushback!=0) {
			char result=pushback;
			pushback=0;
			return result;
		} else {
			final int b0 = source.read();
			if (b0<0x80) {
				return (char) b0; // Fast answer for most of the c-strings
			}
			return readUtf8Sequence(b0);
		}
	}
	@Override
	public boolean isStrict() {
		return strict;
	}
}
