package prirono;

/**
 * A selectable operation: told the set of readiness events (selector interest bits: 1 accept,
 * 2 connect, 4 read, 8 write) its handlers currently want, and asked how far it has come.
 */
public interface InterestHandler {
    void applyInterest(int mask);

    /** The result of the operation, null while it is pending. */
    Object getResult();

    boolean isPending();

    boolean isClosed();

    /** The operation ends because of cause. */
    void handleEvent(StopCause cause);

    int getStatusCode();

    Object getStatus();

    /** True once no task waits for the operation's end. */
    boolean isQueueEmpty();
}
