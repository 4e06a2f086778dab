package prirono;

/**
 * Told when a socket can be read.
 */
public interface ReadListener extends Observer2 {
}
