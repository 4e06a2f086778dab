package prirono.util;

/** A data structure was found in an impossible state. */
public class CorruptionException extends RuntimeException {

  public CorruptionException() {
    super("Data structure corrupted");
  }
}
