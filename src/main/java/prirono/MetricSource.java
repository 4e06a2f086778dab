package prirono;

/**
 * A named group of numeric metrics, read slot by slot.
 */
public interface MetricSource {
	String getSourceName();

	int getMetricCount();

	String getMetricName(int slot);

	/** Display flags of the slot (how the value is formatted). */
	long getMetricFlags(int slot);

	long getMetricValue(int slot);
}
