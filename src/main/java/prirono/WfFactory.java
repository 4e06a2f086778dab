package prirono;

/**
 * Supplies custom forwarding setups; a socket system given one reads its settings for that case.
 */
public interface WfFactory {
}
