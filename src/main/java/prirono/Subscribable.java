package prirono;

/**
 * Something a pending set can attach a callback or an observer to.
 */
public interface Subscribable {
}
