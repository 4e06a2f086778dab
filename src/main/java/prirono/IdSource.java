package prirono;

/**
 * Hands out ids one after another; -1 once they are used up.
 */
public interface IdSource {
    int next();
}
