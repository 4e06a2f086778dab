/*
 * Holds the shared state of a socket system: configuration, scheduler, socket factory, connection
 * limiter, dispatcher map and IPv6 prefix. The constructor reads settings from the app config and
 * falls back to defaults on a configuration error. It creates a TcpConnectorLimiter only when the
 * platform reports a positive TCP socket limit. start works once: it schedules the IPv6 prefix
 * detector, registers with the registry and schedules a SocketSystemStartTask.
 */
package prirono;

import prirono.collect.util.HashMap;

public final class SocketSystemCore implements SocketSystemApi {

    public final AppBase sockConfig;
    public final Component scheduler;
    public final XmlHandler ioFactory;
    public final Sink locator;
    /** The same socket factory as locator, under the names the connect and listen code use. */
    public final Sink connector;
    public final Sink tcpFactory;
    /** Paces connect attempts; null runs them at once. */
    public final ConnectScheduler connectScheduler;
    public final WfManager defaultManager;
    public final TcpConnectorLimiter connectionPool;
    /**
     * Starts as the shared defaults and is replaced only if the configured settings parse without
     * error.
     */
    public SocksysSettings settings = defaultSettings;
    public final HashMap dispatchers = new HashMap();
    public final MonitorLock dispatchLock = MonitorLock.forNamed("prefixstream dispatchers");
    public final Ipv6PrefixDetector pendingQueue;
    public final Listener listener;
    private PrefixInfo ipv6Prefix;
    /**
     * Because the field is static, it is set up before any instance exists, so the settings
     * initializer above never sees null.
     */
    private static final SocksysSettings defaultSettings = new SocksysSettings(null);
    public final OperationRunner unusedSlot;
    private final boolean hasCustomWf;

    public SocketSystemCore(AppBase appCfg, Sink sink, XmlHandler ioFactory, WfFactory wfFactory, Listener listener, PeerStore store) {
        this.sockConfig = appCfg;
        this.scheduler = appCfg.getScheduler();
        this.ioFactory = ioFactory;
        this.locator = sink;
        this.connector = sink;
        this.tcpFactory = sink;
        WfManager wm = prirono.platform.Platform.getImpl().wfManagerFor(appCfg.getConfig());
        // A platform that supplies no manager gets WfManager.NONE, so defaultManager is never
        // null.
        this.defaultManager = wm == null ? WfManager.NONE : wm;
        this.hasCustomWf = wfFactory != null;
        this.listener = listener;
        try {
            this.settings = new SocksysSettings(appCfg.getConfig(), hasCustomWf);
        } catch (prirono.util.OctoException e) {
            // On a configuration error, settings keeps defaultSettings.
            LogFacade.logTagged(e.getMessage() + "\n" + "Default values will be used for all settings", "Bad socket system configuration", 5, "socksys");
        }
        unusedSlot = null;
        int maxTcpSockets = prirono.platform.Platform.getImpl().maxTcpSockets();
        // A limit of zero or below means no pool. connectScheduler is then null as well.
        if (maxTcpSockets > 0) {
            this.connectionPool = new TcpConnectorLimiter(maxTcpSockets);
        } else {
            this.connectionPool = null;
        }
        // The limiter acts as the connect scheduler; they are the same object.
        this.connectScheduler = this.connectionPool;

        this.pendingQueue = new Ipv6PrefixDetector(this.scheduler);

    }

    public void start() {
        // Later calls do nothing, so the detector and start task are scheduled once.
        if (!started) {
            started = true;
            if (pendingQueue != null) {
                scheduler.schedule(prirono.util.Tasks.asRunnable((Pollable) pendingQueue));
            }
            sockConfig.getRegistry().register(scheduler, this);
            scheduler.schedule(new SocketSystemStartTask(this));
        }
    }

    private boolean started = false;

    public void setIpv6Prefix(PrefixInfo prefixInfo) {
        if (prefixInfo == null) {
            Assertions.logAssertion(false, "prirono.socket3.SocketSystemCore.java(SocketSystemCore.java:663)");
        }
        // A change is logged only when the prefix actually differs.
        if (ipv6Prefix == null || !ipv6Prefix.equals(prefixInfo)) {
            LogFacade.logMessage("Changed ipv6Prefix from " + this.ipv6Prefix + " to " + prefixInfo, 15, "socksys");
            this.ipv6Prefix = prefixInfo;
        }
        // Any prefix other than NONE triggers a notice.
        if (this.ipv6Prefix != null && !this.ipv6Prefix.equals(PrefixInfo.NONE)) {
            LogFacade.logMessage("IPv6 prefix detected, but buildflags for ipv6 is false.", 10, "socksys");
        }
    }

    public static SocksysSettings getDefaults() {
        return defaultSettings;
    }

    public RouteBase createRoute() {
        // Returns a new NoProxyRoute on each call.
        return new NoProxyRoute(0, this);
    }
}
