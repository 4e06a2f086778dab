package prirono.util;

import prirono.collect.util.MapCollection;

/** Formatting of collections for logs. */
public final class FluidMisc {

  private FluidMisc() {
  }

  /** key=value entries, one per line when multiline. */
  public static String mapToString(MapCollection map, boolean multiline) {
    return StringSplitter.mapToString(map, multiline);
  }
}
