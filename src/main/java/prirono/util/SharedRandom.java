package prirono.util;

import java.security.SecureRandom;
import java.util.Random;

/** The random source shared by the client. */
public final class SharedRandom {

  public static final Random RANDOM = new SecureRandom();

  private SharedRandom() {
  }
}
