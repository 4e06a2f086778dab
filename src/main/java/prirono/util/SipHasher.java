/*
 * Hashes ints, chars, longs, strings and byte buffers into three int state words, filling them one
 * 16-bit half at a time and running compressRound when all six halves are used. tailCount counts
 * the filled halves of the current block, 0 to 5 between calls. getHash and getHashLong run
 * finalRounds only on a partly filled block. reset or resetDefault starts a new hash.
 */
package prirono.util;

/**
 * Incremental hash over ints, chars and byte buffers, kept in three state words.
 */
final public class SipHasher implements Hasher {	
	private int v0;
	private int v1;
	private int v2;
	private int tailCount;
	/** Mixes the three state words. */
	private void compressRound() {
		v0 -= v2; v0 ^= (v2<<4)|(v2>>>28); v2 += v1;
		v1 -= v0; v1 ^= (v0<<6)|(v0>>>26); v0 += v2;
		v2 -= v1; v2 ^= (v1<<8)|(v1>>>24); v1 += v0;
		v0 -= v2; v0 ^= (v2<<16)|(v2>>>16); v2 += v1;
		v1 -= v0; v1 ^= (v0<<19)|(v0>>>13); v0 += v2;
		v2 -= v1; v2 ^= (v1<<4)|(v1>>>28); v1 += v0;
		tailCount = 0;
	}
	/** Final mixing of the state words before the hash is read. */
	private void finalRounds() {
		v2 ^= v1; v2 -= (v1<<14)|(v1>>>18);
		v0 ^= v2; v0 -= (v2<<11)|(v2>>>21);
		v1 ^= v0; v1 -= (v0<<25)|(v0>>>7);
		v2 ^= v1; v2 -= (v1<<16)|(v1>>>16);
		v0 ^= v2; v0 -= (v2<<4)|(v2>>>28);
		v1 ^= v0; v1 -= (v0<<14)|(v0>>>18);
		v2 ^= v1; v2 -= (v1<<24)|(v1>>>8);
		tailCount = 0;
	}
	/**
	 * Adds an int to the hash state
	 * @param value
	 */
	public void addInt(int value) {
		// tailCount rounds an odd count up and adds 2: after one char (1) an int lands in v1 at 4,
		// and from 5 it reaches 8, closing the block and starting v0 of the next.
		tailCount+=2+(tailCount&1);
		switch (tailCount) {
		case 2:
			v0+=value;
			break;
		case 4:
			v1+=value;
			break;
		case 6:
			v2+=value;
			compressRound();
			break;
		case 8:
			compressRound();
			v0^=value;
			tailCount=2;
			break;
		}
	}
	public void addChar(char c0) {
		tailCount++;
		switch (tailCount) {
		case 1:
			v0+=c0<<16;
			break;
		case 2:
			v0+=c0;
			break;
		case 3:
			v1+=c0<<16;
			break;
		case 4:
			v1+=c0;
			break;
		case 5:
			v2+=c0<<16;
			break;
		case 6:
			v2+=c0;
			compressRound();
			break;
		}
	}
	public void addBytes(ReadableBytes buf) {
		try {
			int len=buf.available();
			addInt(len);
			// The length goes first, then single ints until a block boundary, so the loop below
			// can add three words per round.
			while (tailCount!=0&&len>=4) {
				addInt(buf.readInt());
				len-=4;
			}
			while (len>=4*3) {
				v0+=(buf.readInt());
				v1+=(buf.readInt());
				v2+=(buf.readInt());
				compressRound();
				len-=4*3;
			}
			while (len>=4) {
				addInt(buf.readInt());
				len-=4;
			}
			if (len>=2) {
				addChar((char)buf.readUnsignedShort());
			}
			if ((len&1)!=0) {
				addChar((char)(buf.readUnsignedByte()));
			}
		} catch (EndOfInput exception) {
			throw new RuntimeException(exception);
		}
	}
	/**
	 * finalRounds zeroes tailCount, so repeated reads give the same value, but later adds continue
	 * from the mixed state.
	 */
	public int getHash() {
		if (tailCount!=0) {
			finalRounds();
		}
		return v2;
	}
	public void reset(int seed) {
		v2 = v1 = v0 =seed + 0x9E3779B9;
		tailCount=0;
	}
	public void resetDefault() {
		reset(0x12345678);
	}
	public SipHasher() {
		resetDefault();
	}
	public void addLong(long value) {
		addInt((int) (value>>32));
		addInt((int) value);
	}
	public long getHashLong() {
		if (tailCount!=0) {
			finalRounds();
		}
		return (long)v1<<32^v2;
	}
	public void addByteArray(byte[] bytes) {
		addBytes(new OctoBuffer(bytes));
	}
	/** Adds the length and then each char of the text; null adds -1 only. */
	public void add(String text) {
		if (text==null) {
			addInt(-1);
			return;
		}
		addInt(text.length());
		for (int i=0;i<text.length();i++) {
			addChar(text.charAt(i));
		}
	}
}
