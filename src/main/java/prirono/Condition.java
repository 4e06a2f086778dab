package prirono;

/**
 * A yes/no test made when a chained operation finishes.
 */
public interface Condition {
    boolean test();
}
