package prirono;

/**
 * A node of the platform's status report, made from its XML description.
 */
public interface StatusNode {
}
