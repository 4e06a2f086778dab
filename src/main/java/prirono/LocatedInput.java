package prirono;

/**
 * Told how many keys each select round of a TcpSelector found ready.
 */
public interface LocatedInput {
	void onSelected(int selectedCount);
}
