package prirono;

/**
 * Something that a selection handle was registered for.
 */
public interface Selector2 {
}
