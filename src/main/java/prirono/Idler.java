package prirono;

/**
 * How a component's worker thread waits for work: it sleeps until woken or a time runs out.
 */
public interface Idler {
    /** Waits on lock for at most millis; true when woken (work may be waiting). */
    boolean await(SyncObject lock, long millis);

    /** Waits at most millis without a lock. */
    boolean await(long millis);

    /** Wakes a thread waiting on lock; true if one was waiting. */
    boolean wake(SyncObject lock);

    /** The worker thread ends, with err if it failed (else null). */
    void finish(Throwable err);
}
