package prirono.util;

/** Bytes waiting to be consumed (written out) from their front. */
public interface ConsumeBuffer extends ReadableBytes {
}
