/*
 * Encodes bytes with power-of-two alphabets such as base64 and hex, decodes them back, and adds
 * static helpers for ASCII-fast UTF-8 conversion, colon-separated hex and percent decoding. Each
 * instance packs bits into symbols of bitsPerSymbol bits, and decodeTable maps ASCII chars back to
 * symbol values. encode pads to a multiple of lineLength, and decodeLenient strips that padding
 * before decoding. BASE16 also backs lookupDecode, which percent decoding uses for its hex digits.
 */
package prirono.util;

import java.io.UnsupportedEncodingException;
import prirono.Assertions;
import prirono.LogFacade;

public final class BaseCodec {
	final private int bitsPerSymbol;
	final private int symbolMask;
	final private char[] alphabet;
	final private byte[] decodeTable;
	final private char padChar;
	final private int lineLength;
	static final public BaseCodec BASE64=new BaseCodec("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/",'=');
	static final public BaseCodec BASE16=new BaseCodec("0123456789ABCDEF",'=');
	static {
		// Lets lower-case hex decode: each unset 'a'..'z' entry copies its upper-case entry, so
		// 'a'..'f' become 10..15 and the other letters stay -1.
		BASE16.initDecodeTable();
	}
	static final public BaseCodec BASE64_UNPADDED_URL=new BaseCodec("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.-",(char)0xFFFF);
	public BaseCodec(String alphabet, char padChar) {
		this.bitsPerSymbol = Bits.highestBitIndex(alphabet.length());
		symbolMask=(1<<bitsPerSymbol)-1;
		// The alphabet length must equal 1<<bitsPerSymbol, so 64 chars give 6 bits and a mask of
		// 63; its chars must be ASCII and distinct.
		if (alphabet.length()!=1<<bitsPerSymbol) {
			Assertions.trueOrThrow(false,"prirono.util.misc.StringCodec.java(StringCodec.java:83)");
		}
		this.alphabet= alphabet.toCharArray();
		decodeTable=new byte[128];
		for (int i=0;i<128;++i) {
			decodeTable[i]=-1;
		}
		for (int i=0;i<this.alphabet.length;i++) {
			char c = this.alphabet[i];
			if (c>=decodeTable.length||decodeTable[c]!=-1) {
				Assertions.trueOrThrow(false,"prirono.util.misc.StringCodec.java(StringCodec.java:91)");
			}
			decodeTable[c] = (byte)i;
		}
		this.padChar= padChar;
		// lineLength is the symbol group that encode pads to: none for the 0xFFFF no-pad marker or
		// a power-of-two width such as hex's 4, 4 for 6-bit symbols, 8 otherwise.
		if (padChar==0xFFFF) {
			lineLength=0;
		} else if (((bitsPerSymbol-1)&bitsPerSymbol)==0) {// power of two
			lineLength=0;
		} else if (bitsPerSymbol==6) {
			lineLength=4;
		} else {
			lineLength=8;
		}
	}
	/**
	 * All-7-bit input maps each byte to the char of equal value; any byte with the high bit set
	 * decodes the whole range with StringSupport.DEFAULT_CHARSET.
	 */
	static public String toUtf8(byte[] data,int offset,int length) {
		if (length==0) {
			return "";
		}
		// bytes without the high bit are converted directly
		try {
			for (int i=offset;i<offset+length;i++) {
				if (data[i]<0) {
					return new String(data,offset,length,StringSupport.DEFAULT_CHARSET);
				}
			}
		} catch (UnsupportedEncodingException e) {
			LogFacade.logAt(e,"Cannot convert string from "+StringSupport.DEFAULT_CHARSET,5,"StringMisc");
		}
		return new String(data,0,offset,length);
	}
	static public String newString(byte[] data,int offset,int length) {
		return toUtf8(data,offset,length);
	}
	static public String toUtf8String(byte[] data) {
		return toUtf8(data);
	}
	static public byte[] decodeColonHex(String input) {
		return decode51(input);
	}
	static public String encode(OctoBuffer buffer) {
		return encodeStream(buffer);
	}
	static public String toUtf8(byte[] data) {
		return toUtf8(data,0,data.length);
	}
	static public byte[] toUtf8Bytes(String string) {
		try {
			for (int i=0,len=string.length();i<len;i++) {
				if (string.charAt(i)>0x7F) {
					return string.getBytes(StringSupport.DEFAULT_CHARSET);
				}
			}
			byte[] result=new byte[string.length()];
			string.getBytes(0, result.length, result, 0);
			return result;
		} catch (UnsupportedEncodingException e) {
			LogFacade.logAt(e,"Cannot convert string to "+StringSupport.DEFAULT_CHARSET,5,"StringMisc");
			return string.getBytes();
		}
	}
	static public String encodeStream(ByteRange stream) {
		return BaseCodec.BASE64.encode(stream);
	}
	/**
	 * The end index passed is offset plus available(), because encode(byte[],int,int) takes an
	 * exclusive end, not a count.
	 */
	public String encode(ByteRange range) {
		if (range.needsCopy()) {
			return encode(range.toByteArray());
		}
		int offset=range.offset();
		return encode(range.array(), offset, range.available()+offset);
	}
	static public String encodeHex(byte[] data) {
		if (data==null) {
			return null;
		}
		return BASE16.encode(data,0,data.length);
	}
	static public String encodeBase64(byte[] data) {
		if (data==null) {
			return null;
		}
		return BASE64.encode(data,0,data.length);
	}
	static public byte[] decode51(String input) {
		return decodeSeparated(input, ':');
	}
	/**
	 * "0A:ff:3" gives bytes 0x0A, 0xFF, 0x03; any field that is not hex or falls outside 0..255
	 * makes the whole result null.
	 */
	static public byte[] decodeSeparated(final String input,char sep) {
		if (input == null) {
			return null;
		}
		String[] splited=StringSupport.split(input, sep, false);
		byte[] res=new byte[splited.length];	
		for (int i=0;i<splited.length;i++) {
			try {
				int result = Integer.parseInt(splited[i], 16);
				if (result<0||result>0xFF) {
					return null;
				}
				res[i]=(byte) result;
			} catch (NumberFormatException ex) {
				return null;
			}
		}
		return res;
	}
	/**
	 * Decodes the input.
	 * @param input encoded text
	 * @param padingOK when set, characters outside the alphabet are skipped
	 * @return decoded bytes
	 * @throws OctoException on malformed input
	 */
	public byte []decodeLenient(String input,boolean padingOK) throws OctoException {
		if (input==null) {
			return null;
		}
		// only padding (or, when lenient, non-alphabet characters) may follow the first pad char
		int firstPadIdx=input.indexOf(padChar);
		// After the first pad, strict mode accepts only more pads and lenient mode only
		// non-alphabet chars; "QQ==" becomes "QQ", while "QQ=A" throws.
		if (firstPadIdx>=0) {
			for (int x=firstPadIdx+1;x<input.length();++x) {
				char ch=input.charAt(x);
				if (padingOK) {
					if (ch>=decodeTable.length||decodeTable[ch]<0) {
						continue;
					}
				} else if (ch==padChar) {
					continue;
				}
				throw new OctoException("Found '"+ch+"' after first '"+padChar+"' pading");
			}
			input=input.substring(0, firstPadIdx);
		}
		// Upper bound: 4 base64 chars give 24>>3 = 3 bytes; chars skipped in lenient mode leave
		// spare room, which is trimmed at the end.
		byte[] decoded=new byte[input.length()*bitsPerSymbol>>3];
		int xN=0;
		int buffer=0;
		int bit=0;
		int real=0;
		for (int xC=0;xC<input.length();xC++) {
			final char sym=input.charAt(xC);
			if (sym>=decodeTable.length||decodeTable[sym]<0) {
				if (padingOK) {
					continue;
				}
				throw new OctoException("Invalid character '"+sym+"' in encoding");
			}
			++real;
			buffer<<= bitsPerSymbol;
			buffer|= decodeTable[sym];
			bit+= bitsPerSymbol;
			if (bit>=8) {
				bit-=8;
				decoded[xN++]=(byte) (buffer>>bit);
			}
		}
		// A whole symbol left over cannot come from whole bytes: "Q" leaves 6 bits and throws,
		// while "QQ" emits 0x41 and drops its last 4 bits.
		if (bit>=bitsPerSymbol) {
			throw new OctoException("A base"+(1<< bitsPerSymbol)+" sequence cannot have "+real+" symbols");
		} else if (xN==decoded.length) {
			return decoded;
		}
		byte[] trimmed=new byte[xN];
		System.arraycopy(decoded, 0, trimmed, 0, trimmed.length);
		return trimmed;
	}
	private void initDecodeTable() {
		for (int i = 'a'; i <= 'z'; ++i) {
			if (i < decodeTable.length && decodeTable[i] < 0) {
				decodeTable[i] = decodeTable[i-'a'+'A'];
			}
		}
	}
	static public byte lookupDecode(char x) {
		return x<BASE16.decodeTable.length?BASE16.decodeTable[x]:(byte) -1;
	}
	/**
	 *
	 * @param buf
	 *            byte[]
	 * @param offset
	 *            start index
	 * @param length
	 *            end index (exclusive)
	 * @return String
	 */
	public String encode(byte[] buf, int offset, int length) {
		if ((offset < 0) || (offset > length) || (length > buf.length)) {
			throw new IllegalArgumentException("Illegal beginIndex or endIndex");
		}
		int dataLength = 8*(length-offset);
		int symbols = (dataLength+bitsPerSymbol-1) / bitsPerSymbol;
		if (lineLength != 0) {
			int rem=symbols%lineLength;
			if (rem!=0) {
				symbols+= lineLength - rem;
			}
		}
		char data[]=new char[symbols];
		int xN=-1;
		int buffer=0;
		int bit=0;
		// With base64 and the byte 0x4D, the top 6 bits give 'T' with 2 bits left; the tail step
		// shifts them up to 16 ('Q'), and padding yields "TQ==".
		for (int xAt=offset;xAt<length;xAt++) {
			//append 8 bits
			buffer=buffer<<8|(buf[xAt]&0xFF);
			bit+=8;
			while (true) {// process as many sympols as possible
				xN++;
				bit-=bitsPerSymbol;
				data[xN]=alphabet[(buffer>>bit)&symbolMask];
				if (bit<bitsPerSymbol) {
					break; //not enough bits 
				}
				// process next symbol
			}
		}
		if (bit!=0) {
			xN++;
			data[xN]=alphabet[(buffer<<(bitsPerSymbol-bit))&symbolMask];
		}
		//pad out up to lineLength chars
		while (++xN!=data.length) {
			data[xN]=padChar;
		}
		return new String(data);	
	}
	public String encode(byte[] data) {
		if (data==null) {
			return null;
		}
		return encode(data,0,data.length);
	}
	private static String percentDecodeChar(String src,char escapeSeq) {
		if (src==null) {
			return src;
		}
		int x=0;
		int idx0=src.indexOf(escapeSeq, 0);
		if (idx0<0) {
			return src;
		}
		TextBuilder dest = new TextBuilder(src.length());
		OctoBuffer scratch=new OctoBuffer();
		do {
			dest.append(src, x, idx0);
			scratch.clear();
			x=idx0;
			while (true) {
				// collect consecutive escape sequences into the scratch buffer
				if (src.length()-x<3 || src.charAt(x)!=escapeSeq) {
					break;
				}
				// lookupDecode gives -1 for a non-hex digit, and the result stays negative after
				// the shift or OR, so the escape is later copied literally.
				int ent=lookupDecode(src.charAt(x+1))<<4| lookupDecode(src.charAt(x+2));
				if (ent<0) {
					break;
				}
				scratch.writeByte(ent);
				x+=3;
			}
			try {
				dest.appendString(scratch.readString(scratch.available(),"GUESS"));
			} catch (EndOfInput e) {
				throw new RuntimeException("Impossible case");
			}
			// Searching from x+1 stops an invalid escape at x from being found again without
			// progress.
			idx0=src.indexOf(escapeSeq, x+1);
		} while (idx0>=0);
		dest.append(src, x,src.length());
		return dest.toString();
	}
	public byte[] decode(String input) throws OctoException {
		return decodeLenient(input,false);
	}
	/**
	 * Decodes %XY escape sequences.
	 * @param stream string to decode
	 * @return decoded string
	 */
	public static String percentDecode(String stream) {
		return percentDecodeChar(stream,'%');
	}
}
