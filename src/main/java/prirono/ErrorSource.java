package prirono;

/**
 * Where the standard errors come from.
 */
public interface ErrorSource {
}
