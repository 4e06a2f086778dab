package prirono;

/**
 * Something that produces a block of bytes, such as a digest (its hash value) or a message (its
 * payload).
 */
public interface ByteSource {
    byte[] getData();
}
