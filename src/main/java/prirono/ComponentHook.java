package prirono;

/**
 * Told about failures in the tasks of a component.
 */
public interface ComponentHook {
    void onError(Throwable e);

    default void handle(Throwable e) {
        onError(e);
    }
}
