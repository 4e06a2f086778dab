package prirono.util;

import java.io.UnsupportedEncodingException;

/**
 * Escapes every character outside an allow-set as escapeChar plus two uppercase hex digits. The
 * set covers ASCII only, so characters from 0x80 up are always escaped, after conversion to bytes
 * on the encode path.
 */
public final class PercentEncoder {
	// one bit per ASCII character that passes unescaped
	private final int safeBits[]=new int[4];
	private boolean prepared;
	private boolean frozen;
	public final char escapeChar;
	public String spaceReplacement=null;
	
	public PercentEncoder(char ch) {
		this.escapeChar=ch;
	}
	public PercentEncoder() {
		this('%');
	}
	/**
	 * set the char
	 * @param character
	 * @return this
	 */
	public PercentEncoder allowChar(char character) {
		prepare(0);
		if (character<0x80) {
			// Java masks an int shift to five bits, so this sets bit character%32 of word
			// character/32; 'A' (65) is word 2, bit 1.
			safeBits[character>>5]|=1<<character;
		}
		if (character==' ') {
			spaceReplacement=null;
		}
		return this;
	}
	/**
	 * set the sequnce of characters has allowed
	 * @param chars
	 * @return this
	 */
	public PercentEncoder allowChars(String chars) {
		if (chars.length()==0) {
			prepare(0);
			return this;
		}
		for (int i=0;i<chars.length();i++) {
			allowChar( chars.charAt(i));
		}
		return this;
	}
	/**
	 * On the first change fills every bit with the given value (0: nothing allowed, 1: everything allowed).
	 */
	private void prepare(int value) {
		if (!prepared) {
			if (frozen) {
				throw new RuntimeException("Encoder is frozen!");
			}
			// 0 clears every bit; 1 becomes -1, which sets all 32.
			int bits=0-value;
			safeBits[0]=bits;
			safeBits[1]=bits;
			safeBits[2]=bits;
			safeBits[3]=bits;
			prepared=true;
		}
	}
	/**
	 * set A-Z and a-z
	 * @return this
	 */
	public PercentEncoder allowAlpha() {
		prepare(0);
		// Bits 1 to 26 are 65..90 ('A'..'Z') in word 2 and 97..122 ('a'..'z') in word 3.
		safeBits[ 2]|=0x07FFFFFE;
		safeBits[ 3]|=0x07FFFFFE;
		return this;
	}
	/**
	 * set 0-9
	 * @return this
	 */
	public PercentEncoder allowDigits() {
		prepare(0);
		// Bits 16 to 25 of word 1 are 48..57, the digits.
		safeBits[ 1]|=0x000003FF<<16;
		return this;
	}
	/**
	 * add A-Za-z0-9
	 * @return chaining
	 */
	public PercentEncoder allowUnreserved() {
		return allowDigits().allowAlpha();
	}
	/**
	 * lock the state into the frozen state
	 * @return this
	 */
	public PercentEncoder freeze() {
		frozen=true;
		// Clearing prepared routes the next change through prepare, which then throws.
		prepared=false;
		return this;
	}
	/**
	 * get a copy
	 * @return copy
	 */
	public PercentEncoder copy() {
		PercentEncoder clone=new PercentEncoder(escapeChar);
		clone.spaceReplacement=spaceReplacement;
		System.arraycopy(safeBits, 0, clone.safeBits, 0, safeBits.length);
		// The clone is not frozen, and marking it prepared keeps later changes from wiping the
		// copied bits.
		clone.prepared=true;
		return clone;
	}
	@Override public Object clone() throws CloneNotSupportedException {
		return copy();
	}
	/**
	 * Use A-Za-z0-9._-*
	 */
	public static final PercentEncoder SAFE_ENCODER=new PercentEncoder().allowUnreserved().allowChars("._-*");
	static {
		SAFE_ENCODER.setSpaceReplacement("+");
		// Must come last, since any later change to the shared encoder throws.
		SAFE_ENCODER.freeze();
	}

	private static char hexDigit(int i) {
		i&=0xF;
		return i<10?(char)(i+'0'):(char)('A'+(i-10));
	}
	
	private String encodeWithCharset(AbstractAppender appender, String src,String encoding) throws UnsupportedEncodingException {
		// The literal passed by encode is the same interned instance, so that call skips the name
		// checks.
		if (encoding!="UTF8"&&(
			"ISO-8859-1".equalsIgnoreCase(encoding)||
			"8859_1".equals(encoding))
			) {// ISO-8859-1 codepage
			return encodeChars(appender,src);
		}
		byte[] utf8=src.getBytes(encoding);
		// This constructor turns each byte into one char 0..255, so encodeChars escapes byte by
		// byte.
		return encodeChars(appender,new String(utf8,0));
	}
	public AbstractAppender encode(AbstractAppender appender,String src) {
		try {
			encodeAuto(appender, src,"UTF8");
		} catch (UnsupportedEncodingException ignore) {
			encodeChars(appender, src);
		}
		return appender;
	}
	
	private String encodeAuto(AbstractAppender appender, String src,String encoding) throws UnsupportedEncodingException {
		// number of characters that need escaping
		int notAsciiSafe=src.length();
		for (int x=src.length();x--!=0;) {
			char ch=src.charAt(x);
			if (ch>=0x80) {
				return encodeWithCharset(appender, src, encoding);
			}
			// Subtracts one per allowed char, leaving the count of chars to escape.
			notAsciiSafe-=safeBits[ch>>5]>>ch&1;
		}
		if (notAsciiSafe == 0) {
			if (appender!=null) {
				appender.appendString(src);
			}
			return src;
		}
		// Each escape adds two chars to the presized builder; a space replacement longer than
		// three would exceed that estimate.
		if (appender==null&&(spaceReplacement==null||src.indexOf(' ')<0||spaceReplacement.length()<=3)) {
			TextBuilder operand = new TextBuilder(src.length()+2*notAsciiSafe);
			encodeChars(operand,src);
			return operand.toString();
		}
		return encodeChars(appender,src);
	}
	private String encodeChars(AbstractAppender appender, String src) {
		AbstractAppender target=appender;
		if (target==null) {
			target=new TextBuilder(src.length()*2);
		}
		for (int x=0;x<src.length();x++) {
			char c=src.charAt(x);
			int m=1<<c;
			if (c>=0x80||(safeBits[c>>5]&m)==0) {
				if (c==' '&&spaceReplacement!=null) {
					target.appendString(spaceReplacement);
				} else {
					target.append(escapeChar).append(hexDigit(c>>4)).append(hexDigit(c));
				}
			} else {
				target.append(c);
			}
		}
		return appender!=null?null:target.toString();
	}
	/**
	 * Sets the replacement for space character and removes space from the allowed characters.
	 * Replacement can be null, if you want to keep escape sequence of space char;
	 * a value equal to the escape char followed by "20" is stored as null.
	 * @param spaceReplacement
	 * @return this
	 */
	public PercentEncoder setSpaceReplacement(String spaceReplacement) {
		// On an encoder with no earlier changes this first allows everything, so only space is
		// then escaped.
		prepare(1);
		this.spaceReplacement = (""+escapeChar+"20").equals(spaceReplacement)?null:spaceReplacement;
		safeBits[' '>>5]&= ~(1<<' ');
		return this;
	}
}
