package prirono.util;

/** Computes a hash from values added one after another. */
public interface Hasher {

  void addInt(int value);

  void addLong(long value);

  void addByteArray(byte[] bytes);

  int getHash();

  long getHashLong();
}
