package prirono;

/**
 * What is done with a socket once a move to another component has taken place.
 */
public interface MoveOperation extends MoveCallback {
}
