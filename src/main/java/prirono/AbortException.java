package prirono;

/**
 * Thrown to abandon an operation that can no longer finish (e.g. its creator never started).
 */
public class AbortException extends Exception {
    public AbortException() {
        super("aborted");
    }
}
