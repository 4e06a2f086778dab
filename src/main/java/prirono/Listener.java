package prirono;

/**
 * Receives the events of a socket system; handed in when the environment is built.
 */
public interface Listener {
}
