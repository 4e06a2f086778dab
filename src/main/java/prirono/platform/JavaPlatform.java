/*
 * Provides the platform hooks for a plain Java runtime. Time comes from System clocks, the OS
 * version from system properties and host info from a DefaultHostInfo created once. Session,
 * status and settings objects are not provided and come back null, and processor and memory
 * queries report -1. Name resolution is serialized on one lock and returns IPv4 addresses only.
 */
package prirono.platform;

import java.net.InetAddress;
import java.net.UnknownHostException;

import prirono.Assertions;
import prirono.IpAddress;
import prirono.LogFacade;
import prirono.MetricSource;
import prirono.MonitorLock;
import prirono.Sink;
import prirono.StatusNode;
import prirono.XmlHandler;
import prirono.diagnostics.DiagnosticsFacade;
import prirono.util.xml.XmlNodeView;

/**
 * Implements the {@link prirono.platform.PlatformImpl} interface for regular
 * Java.
 */
final public class JavaPlatform implements PlatformImpl {

  private final String platformName;
  private final DefaultHostInfo info;
  /**
   * Public lock that serializes every lookup in resolveAddresses; any other code holding it also
   * blocks resolution.
   */
  public final MonitorLock dnsLock = MonitorLock.forNamed("PlatformJava DNS");
  private Clock clock;

  /**
   * @param name sets the symbolic platform name.
   */
  public JavaPlatform(final String name) {
    platformName = name;
    info = new DefaultHostInfo();
    clock = new Clock();
  }

  @Override
  public final String getName() {
    return platformName;
  }

  @Override
  public long getSystemTime() {
    return System.currentTimeMillis();
  }

  /**
   * Returns null when the os.version property is unset.
   */
  @Override
  public String getOsVersion() {
    return System.getProperty("os.version");
  }

  @Override
  public void logSystemState() {
    LogFacade.logMessage("Asked to log system state - not implemented on linux", 15, "PlatJava");
  }

  @Override
  public Sink createSessionNode(final XmlNodeView nodeIn) {
    return null; // No session diagnostics
  }

  @Override
  public XmlHandler createNodeWithIndex(final XmlNodeView nodeIn, final int index) {
    return null; // No session diagnostics
  }

  @Override
  public HostInfo getHostInfo() {
    return info;
  }

  @Override
  public long getNanoTime() {
    return System.nanoTime();
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void setReportingEnabled(final boolean enabled) {
    // Do nothing on Java
  }

  @Override
  public StatusNode createStatusNode(final XmlNodeView nodeIn) {
    return null;
  }

  @Override
  public MetricSource getSettings() {
    return null;
  }

  /**
   * Looks up all addresses, then keeps only entries whose raw address is at most four bytes. For
   * example, two IPv4 results and one IPv6 result give badFamily 1 and a two-element array. A host
   * with only IPv6 addresses throws UnknownHostException.
   */
  @Override
  public IpAddress[] resolveAddresses(final String hostName) throws UnknownHostException {
    InetAddress[] addrs;
    // Only the lookup is held under the lock; checking and filtering run after it is released.
    synchronized (dnsLock) {
      addrs = InetAddress.getAllByName(hostName);
    }

    if (null == addrs) {
      LogFacade.logMessage("GetAllByName returned null for host " + hostName, 5, "PlatJava");
      throw new UnknownHostException("Null array for host " + hostName);
    }

    if (addrs.length == 0) {
      throw new UnknownHostException("Empty array for host " + hostName);
    }

    // Counted first so the result array can be sized exactly before copying.
    int badFamily = 0;
    for (int n = 0; n < addrs.length; n++) {
      if (addrs[n].getAddress().length > 4) {
        badFamily++; // Will be IPv6
      }
    }

    final IpAddress[] rv = new IpAddress[addrs.length - badFamily];
    // ix advances only for kept addresses, so it ends equal to rv.length.
    int ix = 0;
    for (int n = 0; n < addrs.length; n++) {
      if (addrs[n].getAddress().length > 4) {
        continue; // Platform bug or IPv6
      }
      rv[ix++] = new IpAddress(addrs[n]);
    }

    if (rv.length == 0) {
      throw new UnknownHostException("Empty array after removing 1+ IPv6 adresses for host " + hostName);
    }

    return rv;
  }

  @Override
  public void sleep(final int millis) {
    // If interrupted, the sleep ends early and false is passed to Assertions.assertTrueOrThrow.
    try {
      Thread.sleep(millis);
    } catch (final InterruptedException e) {
      Assertions.assertTrueOrThrow(false, "Got an interrupted exception");
    }
  }

  /**
   * Processor count and both memory figures are not measured here; each returns -1.
   */
  @Override
  public final int getProcessorCount() {
    return -1;
  }

  @Override
  public long getFreeMemory() {
    return -1;
  }

  @Override
  public long getTotalMemory() {
    return -1;
  }
}
