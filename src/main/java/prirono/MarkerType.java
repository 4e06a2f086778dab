package prirono;

/**
 * A type used only to mark objects.
 */
public interface MarkerType {
}
