/*
 * Wraps an AppEnvironment built from the constructor arguments and passes each AppBase getter
 * straight to it. Building sets up the environment's scheduler and socket system but does not
 * start them; that happens only when init is called.
 */
package prirono;

import prirono.collect.util.MapCollection;
import prirono.util.xml.XmlNodeView;

/**
 * An application configuration made from an XML configuration: an {@link AppEnvironment} built
 * from it, whose background actions start with init.
 */
public final class AppConfig extends AppBase {
    private final AppEnvironment environment;

    public AppConfig(String brand, String platform, String superId, XmlNodeView config, String userName,
            boolean foreground, Platform context, Listener listener, Sink socketFactory, XmlHandler xmlHandler,
            KeyRegistry keyRegistry, ComponentFactory componentFactory, ResourceLoader loader, MapCollection init) {
        // All fourteen arguments are passed on in order. The environment reads the configuration
        // and applies its defaults at this point.
        this.environment = new AppEnvironment(brand, platform, superId, config, userName, foreground, context, listener,
                socketFactory, xmlHandler, keyRegistry, componentFactory, loader, init);
    }

    /** Starts the background actions of the environment. */
    public void init() {
        // Starts the engine, queues the storage task and then starts the scheduler if it is not
        // already running. A second call repeats the first two steps; only the scheduler start is
        // skipped.
        environment.startBackgroundActions();
    }

    @Override
    public Configuration getConfiguration() {
        return environment.getConfiguration();
    }

    @Override
    public SocketAddress2 getLocator() {
        return environment.getLocator();
    }

    @Override
    public AbstractTimed getStorage() {
        return environment.getStorage();
    }

    @Override
    public Component getScheduler() {
        return environment.getScheduler();
    }

    @Override
    public XmlNodeView getConfigView() {
        return environment.getConfigView();
    }

    @Override
    public Object getProperty(Object key) {
        // The read takes the environment's lock, the same lock that putProperty uses.
        return environment.getProperty(key);
    }

    @Override
    public SocketSystemCore getEngine() {
        return environment.getEngine();
    }

    @Override
    public KeyRegistry getRegistry() {
        return environment.getRegistry();
    }

    @Override
    public String toString() {
        return "AppConfig(" + environment + ")";
    }
}
