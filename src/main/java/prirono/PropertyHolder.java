package prirono;

/**
 * Named properties with flags, listed as [name, text] pairs.
 */
public interface PropertyHolder {
	String[][] getEntriesWithFlags(int flagsRequired);
}
