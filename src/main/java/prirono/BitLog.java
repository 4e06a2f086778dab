package prirono;

/**
 * A lock object that callers synchronize on, labelled for diagnostics. Its owner (or name) is
 * only used to describe it.
 */
public final class BitLog {
    private final Object owner;

    private BitLog(Object owner) {
        this.owner = owner;
    }

    /** A lock guarding the state of o. */
    public static BitLog forObject(Object o) {
        return new BitLog(o);
    }

    /** A lock guarding a named shared resource. */
    public static BitLog forNamed(String name) {
        return new BitLog(name);
    }

    public static BitLog named(String name) {
        return forNamed(name);
    }

    /** Wakes every thread waiting on this lock; the caller must hold it. */
    public void signalAll() {
        notifyAll();
    }

    @Override
    public String toString() {
        // The owner's class, not its toString, so that describing the lock never takes other locks.
        return "lock(" + (owner instanceof String ? owner : owner == null ? "null" : owner.getClass().getName()) + ")";
    }
}
