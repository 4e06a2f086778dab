package prirono;

/**
 * Creates the components of an environment.
 */
public interface ComponentFactory {
}
