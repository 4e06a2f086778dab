package prirono;

/**
 * Base for digests that process their input in 64-byte blocks of sixteen
 * little-endian words and produce a 16-byte result from four state words.
 */
public abstract class BlockHashDigest extends ChunkWriter {
	/**
	 * The state words; written out as the result by {@link #digest}.
	 */
	public int stateWord0;
	public int stateWord1;
	public int stateWord2;
	public int stateWord3;

	/**
	 * {@code non-null;} the words of the current block */
	public final int[] words = new int[16];
	/** {@code 0..15 |} number of valid ints in {@link #words} */
	private int blockIndex = 0;
	/** {@code 0..3 |} number of bytes in {@link #partialWord} */
	private int byteIndex = 0;
	/**
	 * Bytes of the word currently being assembled.
	 */
	private int partialWord;
	/**
	 * Total number of bytes processed.
	 */
	private int totalLength = 0;
	@Override
	public final int updateRange(final byte[] input, final int offset, final int length) {//Time critical method
		final int end = offset + length;
		int i = offset;
		// First completes a partly assembled word one byte at a time, so the direct word reads
		// below start on a word boundary.
		while (this.byteIndex != 0) {//Handle unaligned data
			if (i >= end) {return length;}
			this.updateByte(input[i++]);
		}
		while (true) {//Process aligned data
			final int next = i + 4;
			// Stops while four or fewer bytes remain. Those bytes go through updateByte, which
			// builds the same words.
			if (next >= end) {break;}
			// Little-endian: input[i] is the low byte. The top byte needs no mask because shifting
			// it by 24 pushes the sign bits out.
			final int word = 	  ((input[i + 3])  << 24)
								| ((input[i + 2] & 0x000000ff) << 16)
								| ((input[i + 1] & 0x000000ff) <<  8)
								|  (input[i    ] & 0x000000ff);
			this.totalLength += 4;
			this.processWord(word);
			i = next;
		}
		while (i < end) {this.updateByte(input[i++]);}//Handle remaining unaligned data
		return length;
	}

	@Override
	public final int digest(final byte[] output, final int offset) {
		final int byteCount = this.totalLength;
		// Padding: a 0x80 byte, then zero words until 14 words are in the block, then the length.
		// byteCount is read first, so the padding is not counted.
		this.updateByte(0x80);
		if (this.byteIndex != 0) {this.processWord(this.partialWord);}
	
		// If the block has 15 words, this fills it with zeros and continues in a fresh block.
		while (this.blockIndex != 14) {this.processWord(0);}
	
		//Message length in bits
		this.words[14] = byteCount << 3;
		this.words[15] = byteCount >>> 29;
		this.processBlock();
	
		writeIntLE(output, offset + 0, this.stateWord0);
		writeIntLE(output, offset + 4, this.stateWord1);
		writeIntLE(output, offset + 8, this.stateWord2);
		writeIntLE(output, offset + 12, this.stateWord3);
		
		//Reset state
		this.reset();
		return 16; 
	}

	@Override
	public final int updateByte(final int datum) {//Time critical method
		// Add the byte we're given to the buffer, processing if required
		this.totalLength += 1;
		this.partialWord |= ((datum & 0xff) << (8 * this.byteIndex));
		if (++this.byteIndex == 4) {
			this.processWord(this.partialWord);
			this.byteIndex = 0;
			this.partialWord = 0;
		}
		return 1;
	}

	/**
	 * Clears only the buffering counters. The state words and the words array are left as they
	 * are.
	 */
	public final void resetCounters() {
		this.partialWord = 0;
		this.byteIndex = 0;
		this.blockIndex = 0;
		this.totalLength = 0;
	}
	/** Processes the sixteen words in {@link #words}. */
	public abstract void processBlock();

	/**
	 * Create instance and call {@link #reset}.
	 */
	public BlockHashDigest() {
		super(16, 16); // 16 = block size, 16 = result size
	
		this.reset();
	}
	
	private static void writeIntLE(final byte[] buffer, int offset, int i) {
		buffer[offset++] = (byte) (i >>> 0);
		buffer[offset++] = (byte) (i >>> 8);
		buffer[offset++] = (byte) (i >>> 16);
		buffer[offset++] = (byte) (i >>> 24);
	}

	private void processWord(final int data) {
		// Update the buffer, and process it if we've got 16 elements
		this.words[blockIndex++] = data;
		if (this.blockIndex == 16) {
			this.processBlock();
			this.blockIndex = 0;
		}
	}
}
