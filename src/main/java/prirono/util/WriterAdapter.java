/*
 * Lets code that writes to a java.io.Writer feed an AbstractAppender, passing each write straight
 * on; nothing is buffered.
 */
package prirono.util;

import java.io.Writer;

/** A Writer that appends what is written to an appender. */
public final class WriterAdapter extends Writer {

  private final AbstractAppender dest;

  public WriterAdapter(AbstractAppender dest) {
    this.dest = dest;
  }

  @Override
  public void write(char[] cbuf, int off, int len) {
    dest.append(cbuf, off, len);
  }

  @Override
  public void write(int c) {
    dest.append((char) c);
  }

  @Override
  public void write(String str, int off, int len) {
    // Passes an end position, not a length: off 2, len 3 gives 2 to 5.
    dest.append(str, off, off + len);
  }

  @Override
  public void flush() {
  }

  @Override
  public void close() {
  }
}
