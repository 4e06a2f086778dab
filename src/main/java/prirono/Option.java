package prirono;

/**
 * A named attribute of a connection node. The flags tell how the attribute takes part in node
 * comparison and export: 1 = ignored when nodes are compared, 8 = must be equal on both sides,
 * 0x10 = may not be on the other side, 0x20 = exported (and may not be on this side),
 * 0x40 = never written to XML.
 */
public class Option {
	public static final Option SERVER_ID = new Option("ServerId", 8);
	public static final Option SOURCE = new Option("Source", 0x41);
	public static final Option MARKED = new Option("Marked", 0);
	public static final Option PRIVATE_NET = new Option("PrivateNet", 8);

	public final String name;
	public final int flags;

	public Option(String name, int flags) {
		this.name = name;
		this.flags = flags;
	}

	/** Text form of a value of this option, as written to XML and exported maps. */
	public String format(Object value) {
		return String.valueOf(value);
	}

	/** Whether the option may be set on the node at all. */
	public final boolean appliesTo(ConnectionNode node) {
		return matches(node);
	}

	public boolean matches(ConnectionNode node) {
		return isAllowed(node);
	}

	/** Whether a node may carry the option. */
	public boolean isAllowed(ConnectionNode node) {
		return accepts(node);
	}

	/** Node kinds the option belongs to; every kind unless a subclass narrows it. */
	public boolean accepts(ConnectionNode node) {
		return true;
	}

	/** Whether the value is allowed for this option. */
	public boolean accepts(Object value) {
		return acceptsValue(value) && !rejectsAll(value);
	}

	public boolean acceptsValue(Object value) {
		return value != null;
	}

	public boolean rejectsAll(Object value) {
		return false;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
