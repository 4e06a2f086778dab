package prirono;

/**
 * Gives an environment the store its time and log information live in.
 */
public interface StoreProvider {
	AbstractTimed getStore(AppBase owner);
}
