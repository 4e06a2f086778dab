/*
 * Gathers a build's identity values, either copied from BuildFlags or read from a map, and renders
 * them as an xml node named by NODE_NAME; toString prints that node. toXml writes WHEN as text
 * from ByteUtil.formatLogTime, while the map constructor accepts only a Long. A stamp read back
 * from that text therefore gets when == 0.
 */
package prirono.build;

import prirono.collect.util.HashMap;
import prirono.collect.util.MapCollection;
import prirono.util.ByteUtil;
import prirono.util.xml.XmlNode;

/**
 * Container for the build properties found in {@link BuildFlags}.
 * 
 * @see BuildFlags
 */
public final class BuildStamp {

  /**
   * Zero stands for an unknown time, and toXml leaves WHEN out in that case.
   */
  public final long   when;
  public final String branch;
  public final String who;
  public final String jarname;
  public final String recipe;
  public final String version;
  public final String vWindowsDll;
  public final String vUnixDll;
  public final static String NODE_NAME = "octoBuildStamp";

  public BuildStamp(MapCollection source) {
    Object dataContent = source.get("WHEN");
    // Any value that is not a Long gives 0, including a missing entry or a formatted time string.
    this.when = (dataContent instanceof Long) ? ((Long)dataContent).longValue() : 0L;
    this.branch = lookupValue(source, "BRANCH");
    this.who = lookupValue(source, "WHO");
    this.jarname = lookupValue(source, "JARNAME");
    this.recipe = lookupValue(source, "RECIPE");
    this.version = lookupValue(source, "VERSION");
    this.vWindowsDll = lookupValue(source, "VWINDOWSDLL");
    this.vUnixDll = lookupValue(source, "VUNIXDLL");
  }

  public BuildStamp() {
    this.when = BuildFlags.WHEN;
    this.branch = BuildFlags.BRANCH;
    this.who = BuildFlags.WHO;
    this.jarname = BuildFlags.JARNAME;
    this.recipe = BuildFlags.RECIPE;
    this.version = BuildFlags.VERSION;
    this.vWindowsDll = BuildFlags.VWINDOWSDLL;
    this.vUnixDll = BuildFlags.VUNIXDLL;
  }

  /**
   * Create an xml node that contains all the fields contained in <code>this</code>.
   * 
   * @return The xml node.
   */
  public XmlNode toXml() {
    HashMap dest = new HashMap();
    if (when != 0L) {
      dest.put("WHEN", ByteUtil.formatLogTime(when));
    }
    if (branch != null) {
      dest.put("BRANCH", branch);
    }
    if (who != null) {
      dest.put("WHO", who);
    }
    if (jarname != null) {
      dest.put("JARNAME", jarname);
    }
    if (recipe != null) {
      dest.put("RECIPE", recipe);
    }
    if (version != null) {
      dest.put("VERSION", version);
    }
    if (vWindowsDll != null) {
      dest.put("VWINDOWSDLL", vWindowsDll);
    }
    if (vUnixDll != null) {
      dest.put("VUNIXDLL", vUnixDll);
    }
    return new XmlNode(NODE_NAME, dest);
  }

  /**
   * Print the current build stamp to the standard output.
   * 
   * @param args (ignored)
   */
  public static void main(String[] args) {
    BuildStamp stamp = new BuildStamp();
    // println calls toString, so this prints the xml of a stamp built from BuildFlags.
    System.out.println(stamp);
  }

  /**
   * Tries the exact key first, then its lower-case form, for example "BRANCH" and then "branch". A
   * non-null value is turned into text with toString, so a number stored under "VERSION" comes
   * back as its decimal text. A key missing in both forms gives null, and toXml then leaves that
   * field out.
   */
  private static String lookupValue(final MapCollection source, final String key) {
    Object result = source.get(key);
    if (result == null) {
      result = source.get(key.toLowerCase());
    }
    if (result == null) {
      return null;
    }
    return result.toString();
  }

  @Override
  public String toString() {
    return this.toXml().toString();
  }

}
