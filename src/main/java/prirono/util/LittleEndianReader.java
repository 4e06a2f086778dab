package prirono.util;

/**
 * Reads each char as a four-byte little-endian code point, lowest byte first; a pushed-back char
 * is returned before any read.
 */
public final class LittleEndianReader extends CharDecoder {
@Override
public char readChar() throws OctoException {
	if (pushback!=0) {
		char result=pushback;
		pushback=0;
		return result;
	}
	int b0=source.read();
	int b1=readByte();
	int b2=readByte();
	int b3=readByte();
	return fromCodePoint(b0+(b1<<8)+(b2<<16)+(b3<<24));
}
/**
 * Create reader on <code>source</code>
 * @param source stream to read from
 */
public LittleEndianReader(ByteSource source) {
	super(source);
	// Does nothing
}


}
