package prirono;

import prirono.util.TextBuilder;

/**
 * Formats the messages of the statistics log.
 */
public interface MessageFormatter {
	void formatProperties(TextBuilder sb, ByteSource message);

	void formatDisconnect(TextBuilder sb, DisconnectMessage message);
}
