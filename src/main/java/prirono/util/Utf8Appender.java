/*
 * An AbstractAppender that encodes characters and code points as UTF-8 bytes into an OctoBuffer.
 * Strings go through the buffer's writeText.
 */
package prirono.util;

public final class Utf8Appender extends AbstractAppender implements ByteSink2{
	@Override
	public String toString() {
		return sink.asString();
	}
	public final OctoBuffer sink;
	@Override
	public AbstractAppender append (String str) {
		sink.writeText(str);
		return this;
	}
	/**
	 * Uses 1 byte up to 0x7F, 2 up to 0x7FF, 3 up to 0xFFFF, and 4 above that. Example: 0xE9 gives
	 * (0xE9>>6)+0xC0 = 0xC3, then (0xE9&0x3F)|0x80 = 0xA9.
	 */
	public static void writeUtf8Codepoint(OctoBuffer s, int cp) {
		if (cp<=0x7F) {
			s.writeByte(cp);
		}
		else {
			if (cp<=0x07FF) {
				s.writeByte((cp>>6)+0xC0);
			}
			else {
				if (cp<=0x00FFFF) {
					s.writeByte((cp>>12)+0xE0);
				}
				else {
					s.writeByte((cp>>18)+0xF0);
					s.writeByte(((cp>>12)&0x3F)|0x80);
				}
				s.writeByte(((cp>>6)&0x3F)|0x80);
			}
			s.writeByte((cp&0x3F)|0x80);
		}
	}
	@Override
	public AbstractAppender append(char cp) {
		// ASCII is written as one byte directly. Any other single char goes through
		// writeUtf8Codepoint.
		if (cp<0x80) {
			sink.writeByte(cp);
		}
		else {
			writeUtf8Codepoint(sink,cp);
		}
		return this;
	}
	@Override
	public void ensureCapacity(int extraNeeded) {
		sink.ensureRoom(extraNeeded);
	}
	public Utf8Appender(OctoBuffer sink) {
		this.sink=sink;
	}
	@Override
	public int writeTo(ByteSink sink) {
		// Passes the buffered bytes to the given sink through drainTo and returns drainTo's
		// result.
		return this.sink.drainTo(sink);
	}
	@Override
	public AbstractAppender appendCodePoint(int cp) {
		writeUtf8Codepoint(sink,cp);
		return this;
	}

}
