/*
 * Parses an ID3v2 header and its frames from a byte reader. The constructor checks the header and
 * reads frames into a list, findFrame looks one up by id, and toString lists them.
 */
package prirono;

import prirono.collect.util.CircularList;
import prirono.util.ByteUtil;
import prirono.util.EndOfInput;
import prirono.util.OctoException;
import prirono.util.ReadableBytes;
import prirono.util.TextBuilder;

public final class Id3v2Tag {

	private int version;
	private int flags;
	private final CircularList frames;

	public Id3v2Tag(ReadableBytes DATA) throws OctoException {
	    this.version = 1024;
	    this.flags = 0;
	    this.frames = new CircularList(6);
		// position first holds the three magic bytes; later the frame loop reuses it for the
		// remaining count before each frame.
		int position = DATA.readInt24();
		this.version = DATA.readUInt16();
		this.flags = DATA.readUInt8();
		int remaining = readSyncSafeSize(DATA);
		if (position != 4801587) {
			throw new OctoException("Not a ID3 tag");
		} else if (this.version != 768 && this.version != 1024) {
			throw new OctoException("Only version 3 or 4 of id3 is supported");
		} else if (DATA.remaining() < remaining) {
			throw new OctoException("Expected " + remaining + " bytes got " + DATA.remaining());
		} else {
			Object frame;
			// Each frame constructor consumes its own bytes. The loop measures how many by
			// comparing remaining() before and after, and subtracts that from the declared size,
			// stopping at zero or at end of input.
			for(; remaining > 0 && !DATA.isAtEnd(); remaining -= position - DATA.remaining()) {
				position = DATA.remaining();
				// One fixed leading value selects the user text frame; any other frame is read as
				// a plain text information frame.
				if (DATA.peekInt(0) == 1415075928) {
					frame = new UserTextFrame(this.version, DATA, remaining);
				} else {
					frame = new TextInformationFrame(this.version, DATA, remaining);
				}

				this.frames.add(frame);
			}

			if (!DATA.isAtEnd()) {
				Assertions.logAssertion(false, "prirono.media3.id3.ID3v2Tag.java(ID3v2Tag.java:76)");
			}

		}
	}

	/**
	 * Returns the first frame, in read order, whose id matches, or null if none does.
	 */
	public Id3Frame findFrame(String id) {
		for(int index = 0; index < this.frames.size(); ++index) {
			Id3Frame frame = (Id3Frame)this.frames.get(index);
			if (ByteUtil.equalsNullSafe(frame.id, id)) {
				return frame;
			}
		}

		return null;
	}

	@Override
	public String toString() {
		TextBuilder text = new TextBuilder();
		text.appendString("ID3v2Tag(");

		// Every frame is followed by a comma, so two frames print as "ID3v2Tag(a,b,)".
		for(int index = 0; index < this.frames.size(); ++index) {
			text.append(this.frames.get(index)).append(',');
		}

		text.appendString(")");
		return text.toString();
	}

	// reads a 28-bit size stored as four 7-bit bytes
	public static int readSyncSafeSize(ReadableBytes DATA) throws EndOfInput {
		// For example, the bytes 0, 0, 2, 1 give 2 << 7 | 1 = 257.
		int size = 0 | DATA.readUInt8() << 21;
		size |= DATA.readUInt8() << 14;
		size |= DATA.readUInt8() << 7;
		size |= DATA.readUInt8();
		return size;
	}
}
