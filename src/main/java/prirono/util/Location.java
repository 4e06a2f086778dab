package prirono.util;

import java.io.File;

/** Where some input came from (a source and line), used in messages. */
public abstract class Location implements LocatedInput {

  /** Text for messages, e.g. "config.xml:12". */
  @Override
  public abstract String describe();

  /** A location is its own location. */
  @Override
  public Location getLocation() {
    return this;
  }

  /** The file of the input, or null when it is not a file. */
  public File getFile() {
    return null;
  }

  /** The location of the following line. */
  public Location next() {
    return this;
  }

  /** The location offset lines further on. */
  public Location atOffset(int offset) {
    return this;
  }

  @Override
  public String toString() {
    return describe();
  }
}
