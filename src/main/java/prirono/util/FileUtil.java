package prirono.util;

import java.io.File;

/** File helpers. */
public final class FileUtil {

  /** The working directory, for relative file names without a directory of their own. */
  public static final File DEFAULT_DIR = new File(System.getProperty("user.dir", "."));

  private FileUtil() {
  }
}
