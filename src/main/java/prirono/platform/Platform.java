package prirono.platform;

/**
 * Top-level access to the platform abstraction layer.
 */
final public class Platform {

  private static PlatformImpl impl;

  static {
    // Set once at class load. Every caller of getImpl, getInfo and getPlatformName sees this one
    // JavaPlatform named "java".
    impl = new JavaPlatform("java");
  }

  /**
   * @return the name of the underlying platform implementation.
   */
  public final static String getPlatformName() {
    return impl.getName();
  }

  public final static PlatformImpl getImpl() {
    return impl;
  }

  public final static HostInfo getInfo() {
    return impl.getHostInfo();
  }

}
