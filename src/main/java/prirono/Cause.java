package prirono;

/**
 * A reason something failed, as reported to a session.
 */
public interface Cause {
}
