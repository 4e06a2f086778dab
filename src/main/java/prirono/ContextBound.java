package prirono;

/**
 * Bound to the component whose thread it runs in.
 */
public interface ContextBound {
    Component getContext();
}
