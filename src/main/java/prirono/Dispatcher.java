package prirono;

import java.util.ArrayList;

/**
 * The process-wide registry of the background stoppers environments hand out; each is kept so
 * that it stays reachable while the process runs.
 */
public final class Dispatcher {
    public static final Dispatcher INSTANCE = new Dispatcher();

    private final ArrayList<Stopper> registered = new ArrayList<>();

    private Dispatcher() {
    }

    /** Keeps stopper; false if it was already registered. */
    public synchronized boolean register(Stopper stopper) {
        if (registered.contains(stopper)) return false;
        return registered.add(stopper);
    }
}
