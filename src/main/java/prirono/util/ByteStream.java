/*
 * Holds bytes in a growable ring buffer that is written at the tail and read, in order, from the
 * head. Writes add big-endian integers, var-longs, strings and raw arrays; reads consume them, and
 * baseOffset tracks the absolute stream position of the head. Each write first compares size with
 * the array length and calls ensureCapacity, which allocates a larger array, unwraps the content
 * to index 0 and moves the mark to the current position; advanceTail and consume then move the
 * indices modulo the array length. Random access takes either offsets relative to the head
 * (getShort, getInt) or absolute stream positions (putShort, xorAt, seek), mapped through
 * baseOffset. reset and backward seeks move the head back with unread to re-expose bytes still in
 * the array, and prependShort uses the same step to make room in front of the head.
 */
package prirono.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import prirono.Assertions;
import prirono.LogFacade;
import prirono.diagnostics.DiagnosticsFacade;

/*
 * Non-sync'ed buffer that reuses storage and expands as needed.
 */
public class ByteStream implements BufferView, Markable {

	/*
	 * As a ring buffer, the data itself may be "wrapped", i.e. not laid out sequentially in the data array
	 * if headIndex+size exceeds data length. headIndex is where reading continues, tailIndex keeps track
	 * of the *next* index to write at. baseOffset is the stream position of headIndex.
	 * markIndex is a stream position saved with mark().
	 */	
    private byte[] data;
	private long baseOffset;
	private long markIndex;
	/**
	 * Count of readable bytes; it never exceeds data.length, and tailIndex always equals
	 * (headIndex + size) modulo data.length.
	 */
	private int size;
	private int headIndex;
	private int tailIndex;
    
    /**
     * Grows the array so that size + needBytes bytes fit, and relinearises the content so the head
     * sits at index 0.
     */
    private void ensureCapacity(int needBytes) {
        long minCapacity = (long)size + needBytes;
        long oldCapacity;
        long newCapacity;
        
        // The sum is computed in long so that an int overflow is caught here instead of producing
        // a negative capacity.
        if (minCapacity > Integer.MAX_VALUE) {
            throw new OutOfMemoryError("Had " + size + " bytes. Wanted additional " + needBytes + " bytes");
        }

            // overflow-conscious code
        for (oldCapacity = Math.max(2, data.length),
                newCapacity = oldCapacity;
            newCapacity <= minCapacity;
            newCapacity = (newCapacity * 3) >>> 1);
        // The loop above starts from at least 2 and multiplies by 1.5 until the capacity is
        // strictly above minCapacity. For example, a 52-byte array holding 50 bytes that needs 8
        // more has minCapacity 58, so it grows 52 -> 78.
        if (newCapacity > Integer.MAX_VALUE) {
        	newCapacity = Integer.MAX_VALUE;
        }
        // If the array is already larger than minCapacity, the loop never runs and the array is
        // kept as it is.
        if (newCapacity == this.data.length) {
        	LogFacade.logMessage("Asked for resize octobuffer, when not needed: " + this.data.length + " " + needBytes, 5, "OctoBuffer");
        	return;
        }
        // Crossing 1<<25 bytes (32 MiB) only produces a log entry; the allocation still happens.
        if (newCapacity > 1<<25) {
        	LogFacade.logMessage("Octobuffer resized to more than error size; needs " + this.data.length + " + " + needBytes + ", allocated " + newCapacity, 5, "OctoBuffer");
        }
        byte[] newData = new byte[(int)newCapacity];
        // Contiguous content, including the empty case, is copied in one piece.
        if (this.headIndex + this.size <= this.data.length) {
            System.arraycopy(this.data, this.headIndex, newData, 0, this.size);
        } else if (this.size != 0) { // wrapped
            // Wrapped content is copied as the run from the head to the array end, followed by the
            // tailIndex bytes at the start.
            int len = this.data.length - this.headIndex;
            System.arraycopy(this.data, this.headIndex, newData, 0, len);
            System.arraycopy(this.data, 0, newData, len, this.tailIndex);
        }

        // Bytes before the head are not copied, so older positions cannot be restored later; the
        // mark therefore moves to the current read position.
        this.markIndex = this.baseOffset;
        this.headIndex = 0;
        this.tailIndex = this.size; // because data didn't wrap
        this.data = newData;
    }   
    
	@Override
	public int accept(ByteSink2 consumer) {
		// A ChunkWriter is copied straight into the array by absorb, skipping the generic
		// writeInto path.
		if (consumer instanceof ChunkWriter)
			return absorb((ChunkWriter)consumer);
		return consumer.writeInto(this);
	}

    /**
     * Stores the value big-endian in two bytes. wrap is index + 2 - data.length; a value of 1
     * means the low byte goes to index 0.
     */
    private final void putShortAt(int index, int wrap, int value) {
        if (wrap <= 0) {
            data[index++] = (byte)(value >>> 8);
            data[index] = (byte)value;
        } else { // wrap==1
            data[index] = (byte)(value >>> 8);
            data[0] = (byte)value;
        }
    }

	/**
	 * Emits the value in 7-bit groups, most significant group first. Every byte except the last
	 * carries 0x80. With varSize 2, the value 300 becomes 0x82 0x2C.
	 */
	public int writeVarLong(long val) {
        int varSize = varLongSize(val);
        if (size + varSize > data.length)
            ensureCapacity(varSize);
        
        // writeByte keeps only the low 8 bits, and 0x80 is already set, so only the low 7 bits of
        // each shifted group survive.
        for (int i = varSize-1; i > 0; i--) {
            // 0x80 flags that more bytes follow, 0x7f holds the value bits.
            int b = 0x80 | (int)(val >>> (i*7));
            writeByte(b);
        }
        // The last byte has no 0x80 flag, which marks the end of the number.
        writeByte((int)(val & 0x7f));
		
		return varSize;
	}

	public int capacity() {
		return data.length;
	}

	/**
	 * Naive search for pattern. Both startOffset and the result are offsets from the head, not
	 * array indexes. An empty pattern matches at the clamped startOffset, but an empty buffer
	 * returns -1 first.
	 */
	@Override
	public int indexOf(byte[] pattern, int startOffset) {
		if (startOffset >= this.size) return -1;
		if (startOffset < 0) startOffset = 0;
		if (pattern.length == 0) return startOffset;
		if (pattern.length > (this.size - startOffset)) return -1;
		// The last candidate start is size - pattern.length, so a match never runs past the
		// readable bytes.
		for (int i = startOffset; i < (this.size-pattern.length)+1; i++) {
			int j = 0;
			int cand = this.headIndex+i;
			while (j < pattern.length) {
				// Each comparison wraps cand back to the array start, so matches that straddle the
				// seam are found.
				if (cand >= this.data.length) cand -= this.data.length;
				if (pattern[j] != this.data[cand]) break;
				j++;
				cand++;
			}
			if (j == pattern.length) return i;
		}
		return -1;
	}

	/**
	 * Returns the number of bytes needed to write the value as a var-long.
	 */
	public static int varLongSize(long val) {
		if (val == 0) return 1;
		int signBits = Bits.bitLength(val);
		// Rounds signBits + 1 up to whole 7-bit groups, the number of value bits writeVarLong puts
		// in each byte.
		return BigIntUtil.ceilDiv(signBits+1, 7);
	}	

    /** 
     * Returns the Byte value at the current position
     */
	@Override
    public byte readByte() throws EndOfInput {
    	// An empty buffer throws before any index is touched, so the state stays unchanged.
    	if (this.size == 0) throw new EndOfInput("OctoBuffer empty on read()");
        byte ret = this.data[this.headIndex];
        consume(1);
        return ret;
    }

    /**
     * Maps an absolute stream position to an array index for a write of len bytes. A position
     * before baseOffset seeks back first. A range running past the current end grows the array and
     * advances the tail to cover it.
     */
    private int physicalIndex(long pos, int len) {
		if (baseOffset > pos) seek(pos);
    	int relpos = (int)(pos-baseOffset);
    	if (relpos+len > data.length)
    		ensureCapacity(relpos + len - data.length);
    	// Only the part beyond baseOffset + size extends the readable bytes; a write inside the
    	// current content adds nothing.
    	advanceTail((int)Math.max(0, pos+len-(baseOffset+size)));
		int index = headIndex+relpos;
		if (index >= data.length)
			index -= data.length;
		return index;
    }    

	public int writeLong(long i) {
        if (size + 8 > data.length)
            ensureCapacity(8);
        // wrap = 8 - rem counts how many of the 8 bytes land at the start of the array once the
        // tail reaches the end.
        int rem = data.length - tailIndex;
        int wrap = 8-rem;
        putLongAt(tailIndex, wrap, i);
        advanceTail(8);
		return 8;
	}

	@Override
	public byte[] readBytes2(int len) throws EndOfInput {
		// Negative or oversized lengths throw before anything is consumed. A zero length returns
		// the shared empty array.
		if (len < 0) throw new EndOfInput("OctoBuffer cannot read negative bytes in readBytes(" + len + ").");
		if (len > this.size) throw new EndOfInput("OctoBuffer not large enough (" + this.size + ") for readBytes(" + len + ").");
		if (len == 0) return ArrayUtils.EMPTY_BYTES;
		byte[] target = new byte[len];
		// The copy is taken in at most two pieces: head to array end, then from index 0.
		int rem = Math.min(this.data.length-headIndex, len);
		System.arraycopy(this.data, headIndex, target, 0, rem);
		if (rem != len) {
			System.arraycopy(this.data, 0, target, rem, len-rem);
		}
		consume(len);
		return target;
	}

	/**
	 * Checks that [pos, pos + length) lies inside [baseOffset, baseOffset + size) and returns the
	 * array index of pos, wrapped once.
	 */
	private int checkedIndex(long pos, int length) {
		if (this.baseOffset > pos
				|| this.size+this.baseOffset < length + pos) {
			throw new RangeException(pos, length, this.baseOffset, this.baseOffset + this.size);
		}
		int relpos = headIndex + (int)(pos - this.baseOffset);
		if (relpos >= this.data.length) relpos -= this.data.length;
		return relpos;
	}
    
	/**
	 * Writes a 2-byte short value to the head *in front of* the current read() position
	 */
	public int prependShort(int i) {
        if (this.size + 2 > data.length)
            ensureCapacity(2);
        // unread moves the head and baseOffset back by two, so the value becomes the next thing
        // read. After a grow the head is at 0, so it lands at data.length - 2 and wrap is 0.
        unread(2);
        int wrap = (headIndex + 2) - data.length;
        putShortAt(headIndex, wrap, i);
		return 2;
	}

	/**
	 * Random unchecked getters. Returns the 16 bit integer (short) starting at index i+head.
	 */
	public short getShort(int i) {
		// i is an offset from the head. Only one wrap is applied and no size check is made, so
		// callers must keep i + 2 within the content.
		int wrap; {
			i += this.headIndex;
			if (i >= this.data.length) i -= this.data.length;
			wrap = (i + 2) - this.data.length;
		}
		return (short)getShortAt(i, wrap);
	}
	
	/**
	 * Wraps the given array without copying it.
	 */
	public ByteStream(long startOffset, byte[] data, int headIndex, int size) {
		// The start index must be inside the array, or 0 for an empty array, and size may not
		// exceed the array length.
		if (headIndex != 0 && headIndex >= data.length) {
			Assertions.assertTrueOrThrow(false, "Attempt to start OctoBuffer from offset " + headIndex + " in " + data.length + "-byte array");
		}
		if (size > data.length) {
			Assertions.assertTrueOrThrow(false, "Attempt to create " + size + "-byte OctoBuffer from " + data.length + "-byte array");
		}
		// A zero-length array is replaced by the shared empty constant.
		if (data.length == 0) {
			this.data = ArrayUtils.EMPTY_BYTES;
		} else {
			this.data = data;
		}
		this.baseOffset = startOffset;
		this.markIndex = startOffset;
        this.size = size;
        this.headIndex = headIndex;
        // The tail is reduced once modulo the length. For example, a 10-byte array with head 6 and
        // size 4 gives tail 0.
        this.tailIndex = headIndex+size;
        if (this.tailIndex >= this.data.length)
        	this.tailIndex -= this.data.length;
	}
		
    /**
     * Finds the first occurrence of value at or after startOffset and returns its offset from the
     * head, or -1. startOffset advances together with pos, so the returned count stays logical
     * across the wrap.
     */
    public int indexOf(byte value, int startOffset) {
        if (startOffset >= this.size) return -1;
        if (startOffset < 0) startOffset = 0;
        int pos = this.headIndex+startOffset;
        int maxpos;
        if (pos >= this.data.length) {
            // start lies in the wrapped part: only search up to the tail
            pos -= this.data.length;
            maxpos = this.tailIndex;
        } else {
            // When the content does not wrap, maxpos stops at the tail.
            maxpos = Math.min(this.data.length, this.headIndex+this.size);
        }
        while (pos < maxpos) {
            if (this.data[pos] == value) return startOffset;
            pos++;
            startOffset++;
        }
        // The scan reached the array end, so the wrapped part from index 0 up to the tail is
        // searched too. For content that ends exactly at the array end, the tail is 0 and this
        // adds nothing.
        if (maxpos == this.data.length) {
            pos = 0;
            while (pos < this.tailIndex) {
                if (this.data[pos] == value) return startOffset;
                pos++;
                startOffset++;
            }
            return -1;
        }
        return -1;
    }
	
	@Override
	public int readInto(byte[] target, int off, int len) {
        // As with InputStream, -1 signals that nothing is left, while a zero length returns 0.
        // Longer requests are cut to size.
        if (this.size == 0) return -1; // EOF
        if (len == 0) return 0;
		len = Math.min(len, size);
		int rem = Math.min(this.data.length-this.headIndex, len);
		System.arraycopy(this.data, this.headIndex, target, off, rem);
		if (rem != len) {
			System.arraycopy(this.data, 0, target, off+rem, len-rem);
		}
		consume(len);
		return len;
	}
	
	/**
	 * Stores each char as one byte, using its low 8 bits, so the byte count equals the string
	 * length. writeText routes only ASCII strings here.
	 */
	public int writeString(String io) {
        int length = io.length();
        if (size + length > data.length)
            ensureCapacity(length);
        
        int rem = Math.min(this.data.length-tailIndex, length);
        int t = tailIndex;
        int s = 0;
        for (int i = 0; i < rem; i++, t++) {
        	this.data[t] = (byte)io.charAt(i);
        }
        s = rem;
        if(rem != length) {
            t = 0;
            for (int i = s; i < length; i++, t++) {
            	this.data[t] = (byte)io.charAt(i);
            }        	
        }
        advanceTail(length);
		return length;
	}
	
    /**
     * Big-endian four-byte store that splits at the array end by wrap (1 to 3 bytes at index 0).
     * For example, index = length - 1 with wrap 3 puts the top byte last in the array and the
     * other three at 0, 1 and 2.
     */
    private final void putIntAt(int index, int wrap, int value) {
        if (wrap <= 0) {
        	index += 1;
            data[index-1] = (byte)(value >>> 24);
            data[index] = (byte)(value >>> 16); index += 1;
            data[index] = (byte)(value >>> 8); index += 1;
            data[index] = (byte)value;
        } else if (wrap==1) { // wrap==1
        	index += 1;
            data[index-1] = (byte)(value >>> 24);
            data[index] = (byte)(value >>> 16); index += 1;
            data[index] = (byte)(value >>> 8);
            data[0] = (byte)value;
        } else if (wrap == 2) {
        	index += 1;
            data[index-1] = (byte)(value >>> 24);
            data[index] = (byte)(value >>> 16);
            data[0] = (byte)(value >>> 8); index = 1;
            data[index] = (byte)value;
        } else {
            data[index] = (byte)(value >>> 24);
            data[0] = (byte)(value >>> 16);
            data[1] = (byte)(value >>> 8); index = 2;
            data[index] = (byte)value;        	
        }
    }

	/**
	 * @param high if true, this is an unspecified-size stream. We thus have
	 *             to guess when we've got all bytes. This is done by
	 *             first checking if available() is 0.
	 *             If it is, then via reading one byte we can determine
	 *             whether or not there is data.
	 */	
	public int readFrom(InputStream is, int len, boolean high) throws IOException {
		// Reads up to len bytes into the tail, in chunks capped at 16 MiB, and returns how many
		// arrived. Without high it stops once available() reports 0. With high it keeps blocking
		// in read() until len is met or the stream ends.
		int tot = 0;
		boolean first = true;
		while (len > 0) {
			int avail = is.available();
			int rem;
			if (avail == 0) {
				if (!high) return tot;
				// With nothing reported available, the chunk is the free space in the array.
				rem = this.data.length - this.size;
				// When the array is full, one blocking single-byte read on the first pass tells
				// whether more data exists (returning on end of stream), and the chunk is set to
				// 4096 to force a grow.
				if (rem == 0) {
					if (first) {
						int c = is.read();
						if (c < 0) return tot;
						writeByte(c);
						len--;
						tot += 1;
					}
					rem = 4096;
				}
				first = false;
			} else {
				// With bytes available, the chunk is the larger of what is available and the free
				// space.
				rem = Math.max(avail, this.data.length - this.size);
			}
			rem = BigIntUtil.min3(rem, len, 1<<24);
            if (size + rem > data.length)
                ensureCapacity(rem);
			do {
				// Each read stops at the array end. advanceTail then wraps the tail to 0, so the
				// next pass fills the start of the array.
				int r = this.tailIndex + rem < this.data.length
						? is.read(this.data, this.tailIndex, rem)
						: is.read(this.data, this.tailIndex, this.data.length - this.tailIndex);
				if (r < 0) return tot;
				advanceTail(r);
				len -= r;
				rem -= r;
				tot += r;
				avail -= r;
			} while (rem > 0 && (high || avail > 0));
		}
		return tot;
	}

	/**
	 * Callers must have ensured capacity first: this wraps the tail only once and does not check
	 * that size stays within the array.
	 */
	private void advanceTail(int len) {
		tailIndex += len;
		if (tailIndex >= data.length)
			tailIndex -= data.length;
		size += len;
	}	
	
	/**
	 * Hex listing of at most maxBytes bytes from the head, in two pieces when wrapped, without
	 * consuming them; an empty buffer gives "{}".
	 */
	public String describe(int maxBytes) {
		if (isEmpty()) {
			return "{}";
		}
		maxBytes = Math.min(size, maxBytes);
		int rem = Math.min(data.length - headIndex, maxBytes);
		String ret = StringMisc.bytesToHexList(data, headIndex, rem);
		if (rem != maxBytes) {
			ret += StringMisc.bytesToHexList(data, 0, maxBytes-rem);
		}
		return ret;		
	}

	/** Reads and removes all remaining bytes. */
    public byte[] toByteArray() {
    	// Consumes everything, so baseOffset advances by size; an empty buffer returns the shared
    	// empty array.
    	if (size == 0) return ArrayUtils.EMPTY_BYTES;
        byte[] out = new byte[size];
        int rem = Math.min(this.data.length - this.headIndex, size);
        System.arraycopy(this.data, this.headIndex, out, 0, rem);
        if (rem != size) {
        	System.arraycopy(this.data, 0, out, rem, size-rem);
        }
        consume(size);
        return out;
    }
		
    public int writeShort(int i) {
        if (size + 2 > data.length)
            ensureCapacity(2);
        // Same growth and wrap pattern as writeLong, for two bytes.
        int wrap = (tailIndex + 2) - data.length;
        putShortAt(tailIndex, wrap, i);
        advanceTail(2);
		return 2;
	}

	/**
	 * Copies the buffered bytes into the target array starting at srcStartOffset,
	 * without consuming them.
	 */
	@Override
    public int copyTo(byte[] target, int srcStartOffset) {
		// The copy is written into target starting at srcStartOffset; size is returned so the
		// caller knows how many bytes were written.
		int rem = Math.min(this.data.length - this.headIndex, size);
		System.arraycopy(this.data, this.headIndex, target, srcStartOffset, rem);
		if (rem != size) {
			System.arraycopy(this.data, 0, target, srcStartOffset+rem, this.size-rem);
		}
		return size;
	}

	public int writeText(String iostring) {
		// ASCII takes the one-byte-per-char path; other text is encoded to UTF-8 bytes first.
		if (StringMisc.isAscii(iostring))
			return writeString(iostring);
		return write(BaseCodec.toUtf8Bytes(iostring));
	}
	
    /**
     * Xors object of specified length starting at position pos with the given
     * mask. If the range runs past the end of the array, it wraps around. We
     * assume that len is less than the size of the buffer.
     */
    private void xorBytes(int pos, int len, int mask) {
    	// pos is an array index; a negative one is shifted up by one array length.
    	if(pos < 0) pos += data.length;
    	int rem = Math.min(this.data.length - pos, len);
    	for (int i = 0; i < rem; i++)
			this.data[pos+i] ^= mask;
		if (rem == len) return;
		// Bytes past the array end continue from index 0. Compound ^= keeps only the low 8 bits of
		// mask.
		for (int i = 0; i < len-rem; i++)
			this.data[i] ^= mask;
    }	

	@Override
	public int writeBytes(byte[] bytes, int start, int len) {
        if (size + len > data.length)
            ensureCapacity(len);
        
        // Source bytes are split into the part that fits before the array end and the rest at
        // index 0.
        int rem = Math.min(this.data.length-tailIndex, len);
		System.arraycopy(bytes, start, this.data, this.tailIndex, rem);
		if (rem != len) {
			System.arraycopy(bytes, start+rem, this.data, 0, len-rem);
		}
		advanceTail(len);
		return len;
	}

	@Override
    public int hashCode() {
		// Hashes only the readable bytes. For wrapped content, the first piece's hash seeds the
		// hash of the second piece.
		if (this.headIndex+this.size <= this.data.length)
			return ByteUtil.hashBytesSeeded(this.data, this.headIndex, this.size, 4242);
		int r = data.length - headIndex;
		int hash = ByteUtil.hashBytesSeeded(this.data, headIndex, r, 4242);
		hash = ByteUtil.hashBytesSeeded(this.data, 0, size - r, hash);
        return hash;
    }
	
	public byte[] takeBytes() {
		// Only when the content fills the whole array from index 0 is the array handed over
		// without copying. In that case this stream drops its reference and starts over from the
		// empty array.
		if (this.size != this.data.length || this.headIndex != 0)
			return toByteArray();
        byte[] ret = this.data;
        this.data = ArrayUtils.EMPTY_BYTES;
        // Both paths leave the stream empty, with baseOffset just past the taken bytes.
        this.baseOffset += size;
        this.size = 0;
        this.headIndex = 0;
        this.tailIndex = 0;
		return ret;
	}
	
	@Override
	public String readNullTerminatedString() throws EndOfInput {
		// The terminator is consumed but left out of the bytes decoded as UTF-8.
		byte[] buf = readZeroTerminated();
		return BaseCodec.toUtf8String(buf);
	}

	@Override
    public int readMediumInt2() throws EndOfInput {
    	// Signed 24-bit big-endian read: the top byte is not masked, so the bytes FF FF FE give
    	// -2.
    	if (this.size < 3) throw new EndOfInput("OctoBuffer not large enough (" + this.size + ") for readMediumInt()");
    	int wrap = (this.headIndex + 3) - this.data.length;
        int i = getMediumAt(this.headIndex, wrap);
        consume(3);
        return i;
    }

    @Override
    public String readString(int length) throws EndOfInput {
        if (length < 0) throw new EndOfInput("readString in Octobuffer: " + length + " < 0");
        if (length > this.size) throw new EndOfInput("readString in Octobuffer: " + length + " > " + this.size);
        if (length == 0) return "";
        // Contiguous content is decoded in place; wrapped content is first copied out by
        // readBytes2 and then decoded as UTF-8.
        if (this.headIndex+length <= this.data.length) {
            String ret = BaseCodec.newString(this.data, this.headIndex, length);
            consume(length);
            return ret;
        }
        return BaseCodec.toUtf8String(readBytes2(length));
    }
	
	/**
	 * Fills the 2-byte slot at posMarker with the number of bytes written after it. For example,
	 * takeAbsolutePosition returns 100, 10 more bytes follow, endPosition is 112, and 112 - 102 =
	 * 10 is stored. Only the low 16 bits are kept.
	 */
	public int writeLengthPrefix(long posMarker) {
		putShort(posMarker, (short)(endPosition() - (posMarker+2)));
		return 2;
	}
	
	public String readString(int length, String encid) throws EndOfInput {
		if (length < 0) throw new EndOfInput("readString in Octobuffer: " + length + " < 0");
		if (length > size) throw new EndOfInput("readString in Octobuffer: " + length + " > " + size);
		if (length == 0) return "";
		// "GUESS" picks the charset from the bytes that are about to be read.
		if (encid.equals("GUESS")) {
			encid = StringMisc.detectCharset(data, headIndex, length);
		}
		encid = DiagnosticsFacade.identity(encid);
		try {
			// The strict < sends content that ends exactly at the array end to the copying path.
			if (headIndex+length < data.length) {
				String io = new String(data, headIndex, length, encid);
				consume(length);
				return io;
			}
			byte[] bytes = readBytes2(length);
			return new String(bytes, encid);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name becomes an unchecked exception; nothing is consumed in that
			// case.
			throw new RuntimeException(e);
		}
	}

	/** Seek() followed by size()==0 means that we skipped over bytes that got added */
	public boolean seek(long to) {
		// Moves the head to absolute position to. Going past the end empties the buffer (and
		// resets the mark through clear) before setting baseOffset. Going forward within the
		// content consumes, for example seek(105) at baseOffset 100.
		if (baseOffset + size < to) {
			clear();
			baseOffset = to;
			return true;
		}
		if (baseOffset <= to) {
			int delta = (int)(to - this.baseOffset);
			consume(delta);
			return true;
		}
		// Going backwards re-exposes prepend bytes in front of the head, growing the array first
		// if they would not fit.
		int prepend = (int)(this.baseOffset - to);
		if (this.size + prepend > data.length)
			ensureCapacity(prepend);
        unread(prepend);
        // True only when the new position is not before the mark.
        return markIndex <= baseOffset;
	}	
	
	public byte[] readZeroTerminated() throws EndOfInput {
        // When no zero byte is present, the method throws before consuming anything.
        int index = indexOf((byte)0,0);
        if (index < 0) 
        	throw new EndOfInput("Did not find 0 terminator. Buffer size is " + this.size);
        byte[] ret = readBytes2(index);
        // readBytes2 stopped just before the zero found above, so this consumes exactly that
        // terminator.
        if(readByte() != 0) {
            Assertions.assertTrueOrThrow(false, "prirono.util.array.OctoBuffer.java(OctoBuffer.java:918)");
        }
        return ret;
	}

	/**
	 * Reserves a zeroed 2-byte slot at the current end and returns its position, for a later
	 * writeLengthPrefix call.
	 */
	public long takeAbsolutePosition() {
		long ret = endPosition();
		writeShort(0);
		return ret;
	}
	
	/**
	 * The result is the var-long byte count from writeVarLong, widened to long.
	 */
	public long writeSignedLong(long value) {
		return writeVarLong(Bits.zigZag(value));
	}
	
    /**
     * Big-endian four-byte read that splits at the array end by wrap. The top byte is
     * sign-extended and the others are masked with 0xff.
     */
    private final int getIntAt(int pos, int wrap) {
        if (wrap <= 0) {
            return data[pos++] << 24  | (data[pos++] & 0xff) << 16 |
              (data[pos++] & 0xff) << 8  | (data[pos] & 0xff);
        }
    	if (wrap==1) {
            return data[pos++] << 24  | (data[pos++] & 0xff) << 16 |
              (data[pos++] & 0xff) << 8  | (data[0] & 0xff);
            }
         if (wrap == 2) {
            return data[pos++] << 24  | (data[pos++] & 0xff) << 16 |
              (data[0] & 0xff) << 8  | (data[1] & 0xff);
            	
            }
       	return data[pos] << 24 | (data[0] & 0xff) << 16 | (data[1] & 0xff) << 8 |
      	  (data[2] & 0xff);       	
    }	
	
	public ByteStream() {
		// Starts with a 52-byte array.
		this(52);
	}
	
	/**
	 * Wraps the whole array as readable content at stream position 0.
	 */
	public ByteStream(byte[] data) {
		this(0L, data, 0, data.length);
	}

	/**
	 * Equal when both hold the same bytes in the same order, whatever their physical layout; with
	 * matchStartOffset, baseOffset must also match.
	 */
	private boolean sameContent(Object other, boolean matchStartOffset) {
		if (other == null) return false;
		if (this == other) return true;
		if (!(other instanceof ByteView)) return false;
		ByteView b2 = (ByteView)other;
		if (this.size != b2.size()) return false;
		if (matchStartOffset && this.baseOffset != b2.baseOffset()) return false;
		int pos = this.headIndex;
		// For this class, tailPosition() returns headIndex, so both rings are walked from their
		// read index.
		int pos2 = b2.tailPosition();
		byte[] data2 = b2.backingArray();
		for (int i = 0; i < size; i++) {
			if (this.data[pos] != data2[pos2]) return false;
			pos2++; if (pos2 >= data2.length) pos2 -= data2.length;
			pos++; if (pos >= this.data.length) pos -= this.data.length;
		}
		return true;
	}
	
	/**
	 * Takes all remaining bytes of source. After ensureCapacity has grown the array, the content
	 * starts at 0, so the direct copy always fits; without a grow, data that would wrap falls back
	 * to source.writeInto.
	 */
	public int absorb(ChunkWriter source) {
		int rem = source.remaining();
		if (rem <= 0) return 0;
        if (this.size + rem > data.length)
            ensureCapacity(rem);
		if (this.data.length - tailIndex >= rem) {
			int ret = source.copyTo(data, tailIndex);
			advanceTail(ret);
			return ret;
		}
		return source.writeInto(this);
	}

	/**
	 * Returns a view of the first length bytes that shares this stream's array, not a copy, with
	 * the same baseOffset. A non-positive count or an empty buffer gives ByteView.EMPTY.
	 */
	public BufferView head(int length) {
		int rem = Math.min(length, this.size);
		if (rem <= 0) return ByteView.EMPTY;
		return new ByteStream(baseOffset, data, headIndex, rem);
	}

	public String contentAsString() {
		if (isEmpty()) return "";
		int rem = Math.min(data.length - headIndex, size);
		// If the bytes at index 0 begin with a UTF-8 continuation byte (10xxxxxx), a character is
		// split across the seam, so the whole content is decoded from one contiguous copy.
		if (rem != size && (data[0] & 0xc0) == 0x80) {
			/* Is a trailing character in an UTF-x sequence */
			return BaseCodec.newString(this.toArray(), 0, size);
		}
		String ret = BaseCodec.newString(data, headIndex, rem);
		if (rem != size) {
			ret += BaseCodec.newString(data, 0, size-rem);
		}
		return ret;
	}

	/** Does NOT change "position" */
	@Override
    public byte[] toArray() {
        // An empty buffer yields a new zero-length array, unlike toByteArray.
        byte[] ret = new byte[size];
        int rem = Math.min(this.data.length - this.headIndex, size);
        System.arraycopy(this.data, this.headIndex, ret, 0, rem);
        if (rem != size) {
        	System.arraycopy(this.data, 0, ret, rem, size-rem);
        }
        return ret;
    }

	public int writeInt(int i) {
        if (size + 4 > data.length)
            ensureCapacity(4);
        // Same growth and wrap pattern as writeLong, for four bytes.
        int wrap = (tailIndex + 4) - data.length;
        putIntAt(tailIndex, wrap, i);
        advanceTail(4);
		return 4;
	}	
	
	@Override
	public int drainTo(ByteSink sink) {
        // Sends the content in at most two writes and returns size; head and size are left
        // unchanged.
        int rem = Math.min(this.data.length-this.headIndex, size);
        sink.write(this.data, this.headIndex, rem);
        if (rem != size) {
        	sink.write(this.data, 0, size-rem);
        }
        return size;
	}

	public ByteStream(int initialSize, boolean isAssemblyBuffer) {
		// A zero size uses the shared empty array, which the first write grows through
		// ensureCapacity.
		if (initialSize == 0) {
			data = ArrayUtils.EMPTY_BYTES;
		} else if (isAssemblyBuffer) {
			data = new byte[initialSize];
		} else {
			data = new byte[initialSize];
		}
		clear();			
	}

	@Override
    public short readShort2() throws EndOfInput {
    	// Signed 16-bit big-endian read; readUnsignedShort masks it to 0..65535.
    	if (this.size < 2) throw new EndOfInput("OctoBuffer not large enough (" + this.size + ") for readShort()");
        int wrap = (this.headIndex + 2) - this.data.length;
        int ret = getShortAt(this.headIndex, wrap);
        consume(2);
        return (short)ret;
	}
	
	   /**
     * Writes the given value into the data array starting at the given
     * position. No range-checking.
     */
    private final void putLongAt(int index, int wrap, long value) {
        
    	// Splits at the array end as two ints. For a 16-byte array, index 11 gives wrap 3: the
    	// high int goes at 11-14 and the low int at 15, 0, 1, 2. Index 13 gives wrap 5: the high
    	// int goes at 13, 14, 15, 0 and the low int at 1-4.
    	if (wrap <= 0) {
            data[index++] = (byte)(value >>> 56);
            data[index++] = (byte)(value >>> 48);
            data[index++] = (byte)(value >>> 40);
            data[index++] = (byte)(value >>> 32);
            data[index++] = (byte)(value >>> 24);
            data[index++] = (byte)(value >>> 16);
            data[index++] = (byte)(value >>> 8);
            data[index] = (byte)value;
    	} else if (wrap <= 3) {
    		putIntAt(index, 0, (int)(value >>> 32));
    		putIntAt(index+4, wrap, (int)value);
    	} else {
    		int wrap2 = wrap-4;
    		putIntAt(index, wrap2, (int)(value >>> 32));
    		putIntAt(wrap2, 0, (int)value);    		
    	}
    }

	/**
	 * Discards the content and resets baseOffset and the mark to 0; the array is kept for reuse.
	 */
	public void clear() {
        tailIndex = 0;
        headIndex = 0;
        size = 0;
        baseOffset = 0;
        markIndex = 0;
	}
	
	@Override
	public void reset() {
		// Rewinds by unreading back to the saved position. This relies on those bytes still being
		// in the array, and ensureCapacity moves the mark forward to the position where a grow
		// happened.
		unread((int)(baseOffset - markIndex));
	}
	
	@Override
	public int getInt(int i) {
		int wrap;
		{
			i += this.headIndex;
			if (i >= this.data.length) i -= this.data.length;
			wrap = (i+4) - this.data.length;
		}
		return getIntAt(i, wrap);
	}

	private final int getMediumAt(int index, int wrap) {
		// Signed 24-bit big-endian read with up to two bytes wrapped to index 0.
		if (wrap <= 0) {
			return data[index++] << 16 | (data[index++] & 0xff) << 8 |
			  (data[index] & 0xff);
		} else if (wrap==1) {
			return data[index++] << 16 | (data[index++] & 0xff) << 8 |
			  (data[0] & 0xff);
		} else {
			return data[index] << 16 | (data[0] & 0xff) << 8 |
			  (data[1] & 0xff);
		}
	}

	@Override
	public boolean wraps() {
		// True when the content crosses the array end, so backingArray cannot be read as one
		// contiguous run.
		return headIndex+size > data.length;
	}

	@Override
	public int writeByte(int b) {
        if (size + 1 > data.length)
            ensureCapacity(1);
		data[tailIndex] = (byte)b;
		advanceTail(1);
		return 1;
	}

	@Override
	public WrappedInputStream cursor() {
		return new WrappedInputStream(this);
	}	
	
	@Override
    public int readUnsignedByte() throws EndOfInput {
        return (readByte()) & 0xff;
    }

	/** @return the number of bytes skipped */
	@Override
    public long skip(long nlong) {
		// A negative count fails the assertion; larger counts are cut to size, and the number
		// actually skipped is returned.
		if (nlong < 0) Assertions.assertTrueOrThrow(false, "Cannot skip negative length: " + nlong);
		int n = (int)Math.min(nlong, this.size);
		consume(n);
		return n;
    }

	public int writeCString(String io) {
		// The result counts both the text bytes and the zero terminator that readZeroTerminated
		// looks for.
		int iolen = writeText(io);
		iolen += writeByte(0);
		return iolen;
	}	

    /**
     * Moves the head back by delta without checking capacity; callers must ensure size + delta
     * fits the array.
     */
    private void unread(int delta) {
    	headIndex -= delta;
    	if (headIndex < 0) headIndex += data.length;
        size += delta;
        baseOffset -= delta;
    }	
	
	/**
	 * Moves the head forward by delta; baseOffset grows by the same amount, so it stays the stream
	 * position of the head.
	 */
	private void consume(int delta) {
		headIndex += delta;
		if (headIndex >= this.data.length) headIndex -= this.data.length;
		size -= delta;
		baseOffset += delta;
	}

	@Override
    public int length() {
        return size();
    }

    @Override
    public String toString() {
    	return describe(8192);
    }

    public int putShort(long pos, int value) {
    	// Writes at absolute stream position pos, seeking back or extending the content as
    	// physicalIndex requires.
    	int relpos = physicalIndex(pos, 2);
    	int wrap = (relpos + 2) - data.length;
    	putShortAt(relpos, wrap, value);
		return 2;
	}

	@Override
	public int tailIndexValue() {
		return tailIndex;
	}

	public BufferView viewAll() {
		return head(size);
	}

	private final int getShortAt(int pos, int wrap) {
    	if (wrap <= 0) {
    		// The first byte is sign-extended and the second is masked with 255; wrap > 0 takes
    		// the low byte from index 0.
    		return data[pos] << 8 | data[pos+1] & 255;
    	}
    	return data[pos] << 8 | data[0] & 255;
    }	

	@Override
	public void mark() {
		// Records the current stream position of the head, not an array index, so it stays valid
		// as the head wraps.
		markIndex = baseOffset;		
	}

	@Override
	public boolean isEmpty() {
		return this.size == 0;
	}

	@Override
	public boolean hasNoData() {
		return isEmpty();
	}

	/**
	 * Lets callers grow the array before a burst of writes, so the writes that follow do not each
	 * trigger a resize.
	 */
	public void ensureRoom(int len) {
        if (size + len > data.length)
            ensureCapacity(len);
	}

	public int writeCrLf() {
		int ret = writeByte((int)'\r');
		ret += writeByte((int)'\n');
		return ret;
	}

	/** NOTE: The content may wrap around the end of the returned array. */
	@Override
	public byte[] backingArray() {
		return data;
	}

	public long endPosition() {
		// The stream position just after the last buffered byte, where the next write lands.
		return baseOffset + size;
	}

	public void xorAt(long pos, int length, int mask) {
		// The range check throws RangeException for positions outside the buffered content before
		// any byte is changed.
		xorBytes(checkedIndex(pos, length), length, mask);
	}

	@Override
	public int tailPosition() {
		return headIndex;
	}

	@Override
	public ReadableBytes headView(int length) {
		return head(length);
	}

	public ByteStream(byte[] bytes, int offset, int len) {
		this(0L, bytes, offset, len);
	}

	@Override
	public int readInt3() throws EndOfInput {
    	if (this.size < 4) throw new EndOfInput("OctoBuffer not large enough (" + this.size + ") for readInt()");
        int wrap = (this.headIndex + 4) - this.data.length;
        int ret = getIntAt(this.headIndex, wrap);
        consume(4);
        return ret;
	}

	@Override
	public int write(byte[] bytes) {
		return writeBytes(bytes, 0, bytes.length);
	}

	@Override
	public long baseOffset() {
		return baseOffset;
	}

	@Override
	public int size() {
		return size;
	}

	public ByteStream(int expectedMaxSize) {
		this(expectedMaxSize, false);
	}

	@Override
    public boolean equals(Object other) {
		// Two streams are equal when they hold the same bytes and also start at the same stream
		// position.
		return sameContent(other, true);
    }

	@Override
	public int readUnsignedShort() throws EndOfInput {
        return (this.readShort2()) & 0xffff;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}


}
