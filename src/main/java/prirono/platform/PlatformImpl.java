package prirono.platform;

import java.net.UnknownHostException;
import java.security.SecureRandom;

import prirono.ComponentFactory;
import prirono.Component;
import prirono.IpAddress;
import prirono.KeyRegistry;
import prirono.Listener;
import prirono.LogFacade;
import prirono.MetricSource;
import prirono.Sink;
import prirono.SocketSystemCore;
import prirono.StatusNode;
import prirono.WfManager;
import prirono.XmlHandler;
import prirono.util.xml.XmlNodeView;

/**
 * The services of the platform the client runs on (clock, threads, name resolution, memory,
 * diagnostics). The environment also takes the platform as its listener, key registry and
 * component factory. The default methods give the behaviour of a JVM (Android's included).
 */
public interface PlatformImpl extends Listener, KeyRegistry, ComponentFactory {

  /** The implementation in use, as {@link Platform#getImpl()}. */
  static PlatformImpl getImpl() {
    return Platform.getImpl();
  }

  String getName();

  long getSystemTime();

  String getOsVersion();

  void logSystemState();

  Sink createSessionNode(XmlNodeView nodeIn);

  XmlHandler createNodeWithIndex(XmlNodeView nodeIn, int index);

  HostInfo getHostInfo();

  long getNanoTime();

  boolean isReady();

  void setReportingEnabled(boolean enabled);

  StatusNode createStatusNode(XmlNodeView nodeIn);

  MetricSource getSettings();

  /** The IPv4 addresses of a host name; never empty. */
  IpAddress[] resolveAddresses(String hostName) throws UnknownHostException;

  void sleep(int millis);

  int getProcessorCount();

  long getFreeMemory();

  long getTotalMemory();

  /** The id of the calling thread. */
  default long nativeThreadId() {
    return Thread.currentThread().getId();
  }

  /** The platform's wall clock, uncorrected (OctoSystem evens out its jumps). */
  default long rawMillis() {
    return System.currentTimeMillis();
  }

  default String getClockName() {
    return "System.currentTimeMillis";
  }

  default long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  /** A seed for the shared random generator, from the system's entropy source. */
  default long randomSeed() {
    return new SecureRandom().nextLong() ^ System.nanoTime();
  }

  /** Names this device: its operating system, architecture and user. */
  default String getDeviceId() {
    return System.getProperty("os.name", "") + "/" + System.getProperty("os.arch", "") + "/"
        + System.getProperty("user.name", "");
  }

  default String getOsName() {
    return System.getProperty("os.name", "unknown");
  }

  /** A thread starts or stops running a component loop. A JVM thread needs no attaching. */
  default void setThreadActive(boolean active) {
  }

  /** Called before a child process is killed. The JVM holds nothing for it. */
  default void releaseResources() {
  }

  /** The forwarding manager the configuration asks for; null: the JVM has none. */
  default WfManager wfManagerFor(XmlNodeView config) {
    return null;
  }

  /** The most TCP sockets the platform allows; 0: no limit of its own. */
  default int maxTcpSockets() {
    return 0;
  }

  /** The platform's own metrics: the memory and processors of the JVM. */
  default MetricSource getInfo() {
    return new MetricSource() {
      private final String[] names = { "freeMemory", "totalMemory", "maxMemory", "processors" };

      @Override
      public String getSourceName() {
        return getName();
      }

      @Override
      public int getMetricCount() {
        return names.length;
      }

      @Override
      public String getMetricName(int slot) {
        return names[slot];
      }

      @Override
      public long getMetricFlags(int slot) {
        // bytes for the memory slots, a count for the processors
        return slot < 3 ? 0x60 : 0x10;
      }

      @Override
      public long getMetricValue(int slot) {
        final Runtime rt = Runtime.getRuntime();
        switch (slot) {
          case 0:
            return rt.freeMemory();
          case 1:
            return rt.totalMemory();
          case 2:
            return rt.maxMemory();
          default:
            return rt.availableProcessors();
        }
      }
    };
  }

  @Override
  default void register(Component scheduler, SocketSystemCore system) {
    LogFacade.logMessage("Socket system " + system + " runs in " + scheduler, 15, "PlatJava");
  }
}
