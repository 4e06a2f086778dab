package prirono;

/**
 * Told when a socket is ready for it (for writing, or when its status has changed).
 * <p>
 * The callbacks carry different names in different handlers; each default forwards to the next
 * (onWrite, onReady, complete, onStatusChanged), and a handler overrides one of them.
 */
public interface Handler2 {

    default void onWrite() {
        onReady();
    }

    default void onReady() {
        complete();
    }

    default void complete() {
        onStatusChanged();
    }

    default void onStatusChanged() {
        onWrite();
    }
}
