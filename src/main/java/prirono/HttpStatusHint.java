package prirono;

/**
 * Something that suggests the HTTP status to answer with.
 */
public interface HttpStatusHint {
    /** The suggested HTTP status code. */
    int getCode();
}
