/*
 * An AbstractAppender backed by a StringBuffer. Every append form writes into it and returns this
 * for chaining, and toString gives the text so far.
 */
package prirono.util;

/**
 * A mutable string buffer with append methods.
 * 
 *
 */
public final class TextBuffer extends AbstractAppender implements TextSink{ 

	@Override
	public String toString() {
		return buffer.toString();
	}
	public final StringBuffer buffer = new StringBuffer();
	@Override
	public AbstractAppender append (String str) {
		buffer.append(str);
		return this;
	}
	@Override
	public AbstractAppender appendTo(AbstractAppender a) {
		// Copies the current text into another appender and leaves this buffer unchanged.
		return a.appendString(buffer.toString());
	}
	@Override
	public AbstractAppender append(Object o) {
		buffer.append(o);
		return this;
	}
	@Override
	public AbstractAppender appendInt(int cp) {
		buffer.append(cp);
		return this;
	}
	@Override
	public AbstractAppender append(long cp) {
		buffer.append(cp);
		return this;
	}
	@Override
	public AbstractAppender appendCodePoint(int cp) {
		// A supplementary code point is stored as two UTF-16 chars.
		buffer.appendCodePoint(cp);
		return this;
	}
	@Override
	public AbstractAppender append(char cp) {
		buffer.append(cp);
		return this;
	}
	@Override
	public AbstractAppender appendString(String str) {
		buffer.append(str);
		return this;
	}

}
