/*
 * Parses an ID3v2 text information frame: after the common header it reads one encoding byte and
 * then the text. It checks that the first terminator falls where the frame size puts it, logging
 * an assertion when it does not, and parses the text anyway.
 */
package prirono;

import prirono.util.OctoException;
import prirono.util.ReadableBytes;

public final class TextInformationFrame extends Id3Frame{
	/**
	 * Terminator patterns of one and two zero bytes, for single-byte and two-byte encodings.
	 */
	public static final byte[] singleNul = new byte[1];
	public static final byte[] doubleNul = new byte[2];

	public int encoding;
	public String text;
	public TextInformationFrame(int major,ReadableBytes buffer,final int available) throws OctoException{
		super(major,buffer,available);
		// read text
		encoding=buffer.readUnsignedByte();
		switch(encoding){
			case 0:
			case 3:
				// The terminator is expected at size minus one encoding byte minus its own length:
				// for size 10 and encoding 0, at offset 8 of the remaining buffer.
				if(buffer.indexOf(singleNul, 0)!=size-1-1){
					Assertions.logAssertion(false, "prirono.media3.id3.TextInformationFrame.java(TextInformationFrame.java:45)");
				}
				break;
			case 1:
			case 2:
				if(buffer.indexOf(doubleNul, 0)!=size-1-2){
					Assertions.logAssertion(false, "prirono.media3.id3.TextInformationFrame.java(TextInformationFrame.java:49)");
				}
				break;
			default:
				Assertions.logAssertion(false, "prirono.media3.id3.TextInformationFrame.java(TextInformationFrame.java:51)");
				break;
		}
		text=buffer.readString();
	}
	public String getText(){
		return text;
	}
	@Override
	public String toString(){
		return "Id3v2TextInformation("+id+","+text+")";
	}
}
