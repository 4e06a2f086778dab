package prirono;

/**
 * A job that is started, and told when what it waits for has stopped.
 * <p>
 * The stop notification has several names; each default forwards to the next (onEvent,
 * onStopped, stopRecursively, handleEvent, onFailure) and a listener overrides one of them.
 */
public interface ConnectionListener extends ShutdownTarget {

    void start();

    default void onEvent(StopCause cause) {
        onStopped(cause);
    }

    default void onStopped(StopCause cause) {
        stopRecursively(cause);
    }

    default void stopRecursively(StopCause cause) {
        handleEvent(cause);
    }

    @Override
    default void handleEvent(StopCause cause) {
        onFailure(cause);
    }

    default void onFailure(StopCause cause) {
        onEvent(cause);
    }
}
