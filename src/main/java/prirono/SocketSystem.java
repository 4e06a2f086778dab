package prirono;

import prirono.util.ByteUtil;

/**
 * Binds a context to its socket configuration. Contexts other than the
 * configuration's scheduler share the random source of the scheduler's instance.
 */
public final class SocketSystem {
    public final SocketSystemCore config;
    public final Component system;
    public final SocketSystem parent;
    public final RandomShortSource randomSource;
    /** The same context as system, and the same configuration as config, under the names callers use. */
    public final Component context;
    public final SocketSystemCore owner;
    public final SocketSystemCore core;

    public SocketSystem(final SocketSystemCore config, final Component system) {
        if (system == null) {
            Asserts.assertTrueOrThrow(false, "prirono.socket3.SocketSystem.java(SocketSystem.java:365)");
        }
        if (config == null) {
            Asserts.assertTrueOrThrow(false, "prirono.socket3.SocketSystem.java(SocketSystem.java:366)");
        }

        this.system = system;
        this.config = config;
        this.context = system;
        this.owner = config;
        this.core = config;
        var rootLoop = config.scheduler;

        // Other contexts take the random source of the scheduler's SocketSystem, so getBridge()
        // must return that instance already built. The scheduler's own instance creates the source
        // and is its own parent.
        if (system != rootLoop) {
            randomSource = (parent = rootLoop.getBridge()).randomSource;
        } else {
            randomSource = new RandomShortSource(ByteUtil.RANDOM);
            parent = this;
        }
    }
    
    public RouteBase getTransport() {
        // Each call makes a new route from the configuration.
        return config.createRoute();
    }

    /** Runs the task in this system's context. */
    public void post(Runnable task) {
        system.post(task);
    }

    public RouteBase getRouter() {
        return getTransport();
    }
}
