package prirono;

/**
 * Thrown when encoded data (such as a property table) cannot be decoded; also the base of the
 * decoded forms.
 */
public class DecodeException extends Exception {
    public DecodeException() {
        super();
    }

    public DecodeException(String message) {
        super(message);
    }
}
