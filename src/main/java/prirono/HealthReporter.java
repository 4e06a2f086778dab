package prirono;

/**
 * The health-reporting service of an application: counts failures.
 */
public interface HealthReporter {
    /** A connection attempt failed. */
    void recordFailure();
}
