package prirono;

import prirono.util.OctoException;

/**
 * Receives named options as they are parsed.
 */
public interface OptionSink {
	void addOption(String name, String value) throws OctoException;
}
