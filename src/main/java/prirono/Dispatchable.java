package prirono;

/**
 * Something whose work is dispatched to the component that owns it.
 */
public interface Dispatchable {
    Component getOwner();
}
