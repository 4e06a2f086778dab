package prirono.util;

/** A finished block of bytes (such as a packed frame) handed on as a whole. */
public interface ByteSource2 {
}
