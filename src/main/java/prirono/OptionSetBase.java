package prirono;

import prirono.collect.util.MapBase;

/**
 * Rewrites the options of a connection node.
 */
public interface OptionSetBase {
	void apply(MapBase dest, ConnectionNode node);
}
