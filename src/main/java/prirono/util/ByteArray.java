package prirono.util;

import prirono.Assertions;

/**
 * Expandable byte array with a read position and one mark. Bytes are added
 * with the write() methods and read from the read position.
 */
public final class ByteArray implements ReadableSource, Markable, ByteSource
	{
	/**
	 * Unread bytes are data[readPos..size). toString, equals and hashCode cover all size bytes,
	 * whatever readPos is.
	 */
	private int size = 0;
	private int readPos = 0;
	private int markPos = 0;

	/* The byte-array */
	private byte[] data;

	/* Appends length bytes from src */
	@Override
	public int write(final byte[] src, int offset, int length)
		{
		ensureCapacity(length);
		System.arraycopy(src, offset, data, size, length);
		size += length;
		return length;
		
		}

	public String readString(int length) throws EndOfInput
		{

		if(length < 0)
			{
			Assertions.assertTrueOrThrow(false,
					"ByteArray corrupt - negative string length");
			}
		int currentRead = readPos;
		// This is checked before readPos moves, so a short buffer leaves the read position
		// unchanged.
		if(currentRead + length > size)
			{
			throw new EndOfInput(
					"String size is set larger than available bytes");
			}
		readPos = currentRead + length;
		return BaseCodec.newString(data, currentRead, length);

		}

	public int readInt() throws EndOfInput
		{
		return readInt2();
		}

	public long readLong() throws EndOfInput
		{
		return readLong2();
		}

	public int readInt2() throws EndOfInput
		{
		int curread = readPos;

		if((curread + 4) > size)
			{
			throw new EndOfInput("ByteArray cannot readInt()");
			}
		readPos = curread + 4;
		return ByteUtil.readInt(data, readPos - 4);
		
		}

	/**
	 * Formats the written bytes as a list of hex values.
	 */
	@Override
	public String toString()
		{
		return StringSplitter.bytesToHexList(data, 0, size);
		}

	/* Appends all bytes of src */
	@Override
	public int write(final byte[] src)
		{
		ensureCapacity(src.length);
		System.arraycopy(src, 0, data, size, src.length);
		size += src.length;
		return src.length;
		}

	/**
	 * Equal to another ByteArray or a byte[] of the same size whose first size
	 * bytes match. The hashcode and equals have to be well-behaved, so be
	 * careful when subclassing.
	 */
	@Override
	public boolean equals(Object o)
		{
		if(o == null)
			{
			return false;
			}
		else if(o instanceof ByteArray)
			{
			ByteArray other = (ByteArray) o;
			// Only the first size bytes count. Spare capacity and the read position are ignored,
			// as in hashCode.
			return (size == other.size)
					&& ArrayHelper
					.equalsPrefix(data, other.data, size);
			}
		else if(o instanceof byte[])
			{
			byte[] other = (byte[]) o;
			return (size == other.length)
					&& ArrayHelper.equalsPrefix(data, other, size);
			}
		else
			{
			return false;
			}
		
		}

	/* create a copy by copying the supplied array */
	public ByteArray(byte[] src)
		{
		// Capacity equals src.length, so the next write always grows the array.
		System.arraycopy(src, 0, data = new byte[src.length], 0,
				src.length);
		this.size = src.length;
		}

	/** Reads one unsigned byte */
	public int read3() throws EndOfInput
		{
		int currentRead = readPos;
		if(currentRead >= size)
			{
			throw new EndOfInput("ByteArray empty on read()");
			}
		byte[] src = data;
		readPos = (1 + currentRead);
		return (src[currentRead] & 0xff);
		
		}

	/* Call this E V E R Y time before writing bytes */
	private void ensureCapacity(int len)
		{
		int newsize = size + len;
		// The array grows as soon as the new size reaches the capacity. With capacity 4 and size
		// 3, writing 1 byte grows it to 8.
		if(newsize < data.length)
			{
			return;
			}
		// 1, 2, 4, 8, 16, 32, 64... doubling until the new size fits.
		byte[] newdata = null;
		// The max(1, ...) lets a zero-length array, from an empty src, grow.
		int max = Math.max(1, 2 * data.length);
		while(true)
			{
			if(max > size + len)
				{
				newdata = new byte[max];
				System.arraycopy(data, 0, newdata, 0, size);
				data = newdata;
				return;
				}
			max *= 2;
			}
		
		}

	/**
	 * Copies up to length unread bytes into array. Returns -1 when none are
	 * left.
	 */
	@Override
	public int read2(byte[] array, int offset, int length)
		{
		length = Math.min(length, remaining());
		// This also returns -1 when length is zero or negative, even with bytes left.
		if(length <= 0)
			{
			return -1;
			}
		System.arraycopy(data, readPos, array, offset, length);
		readPos += length;
		return length;
		}

	public boolean readBoolean() throws EndOfInput
		{
		return read3() != 0;
		
		}

	/** returns the number of bytes not read yet. */
	@Override
	public int remaining()
		{
		return size - readPos;
		}

	/**
	 * Write a byte to the result array. Returns the number of bytes written.
	 */
	@Override
	public int writeByte(int dat)
		{
		ensureCapacity(1);
		// Only the low 8 bits of dat are kept.
		data[size++] = (byte) dat;
		return 1;
		}

	/**
	 * Moves the read position back to the last mark.
	 */
	@Override
	public void reset()
		{
		// Without an earlier mark() this returns to position 0.
		readPos = markPos;
		}

	/** hashCode for byte array */
	@Override
	public int hashCode()
		{
		return ByteUtil.hashBytes(data, 0, size);
		}

	public long readLong2() throws EndOfInput
		{
		int curread = readPos;

		if((curread + 8) > size)
			{
			throw new EndOfInput("ByteArray cannot readLong()");
			}
		readPos = curread + 8;
		return ByteUtil.readLong(data, readPos - 8);
		
		}

	/**
	 * Marks the current read position. Can be set multiple times, but only
	 * the last mark is returned to by reset().
	 */
	@Override
	public void mark()
		{
		markPos = readPos;
		}

	/**
	 * Skips up to count bytes in the current buffer
	 */
	@Override
	public long skip(long count)
		{
		if(count < 0)
			{
			return 0;
			}
		int avail = remaining();
		// After the min, readPos + count is at most size, so the int cannot overflow.
		count = Math.min(count, avail);
		readPos += count;
		return count;
		}

	@Override
	public int transferTo(ByteSink2 sink)
		{
		return sink.acceptFrom(this);
		}

	@Override
	public boolean isEmpty()
		{
		return remaining() <= 0;
		}

	public String readString() throws EndOfInput
		{
		// If readString(len) throws, the four length bytes stay consumed.
		int len = readInt2();
		return readString(len);
		}

	@Override
	public int readByte() throws EndOfInput
		{
		return read3();
		}

	@Override
	public boolean supportsMark()
		{
		return true;
		}
	}
