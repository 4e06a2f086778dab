package prirono;

/**
 * Thrown when an assertion that must hold does not.
 */
public class AssertionFailure extends RuntimeException {
    public AssertionFailure(String message) {
        super(message);
    }
}
