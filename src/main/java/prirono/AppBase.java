package prirono;

import prirono.util.xml.XmlNodeView;

/**
 * An application environment: its configuration, background scheduler, socket system, clock and
 * properties. Services are looked up among the properties.
 */
public abstract class AppBase {

    public abstract Configuration getConfiguration();

    public abstract SocketAddress2 getLocator();

    /** The store that also serves as the environment's clock. */
    public abstract AbstractTimed getStorage();

    public abstract Component getScheduler();

    public abstract XmlNodeView getConfigView();

    public abstract Object getProperty(Object key);

    public abstract SocketSystemCore getEngine();

    /** Where socket systems register with the component they run in. */
    public abstract KeyRegistry getRegistry();

    public final AbstractTimed getClock() {
        return getStorage();
    }

    public final long currentTime() {
        return getStorage().currentTime();
    }

    public final SocketSystemCore getNetwork() {
        return getEngine();
    }

    /** Makes the scheduler addresses of new components (create(level, name)). */
    public final SocketAddress2 getSchedulerFactory() {
        return getLocator();
    }

    public final XmlNodeView getConfig() {
        return getConfigView();
    }

    /** The attributes of the configuration. */
    public final XmlNodeView getAttributes() {
        return getConfigView();
    }

    /** A service registered as a property under name, or null. */
    public final Object getService(String name) {
        return getProperty(name);
    }
}
