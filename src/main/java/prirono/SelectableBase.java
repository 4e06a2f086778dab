package prirono;

/**
 * Base of the objects a selector dispatches to: each runs in a component.
 */
public abstract class SelectableBase {
	public abstract Component getContext();
}
