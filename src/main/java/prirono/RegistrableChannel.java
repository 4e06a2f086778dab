package prirono;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.spi.AbstractSelectableChannel;

/**
 * A channel that can be put in non-blocking mode and registered with a selector loop.
 */
public interface RegistrableChannel extends Selector2 {
	AbstractSelectableChannel getSelectableChannel();

	void close();

	default void setBlocking(boolean blocking) throws IOException {
		getSelectableChannel().configureBlocking(blocking);
	}

	/**
	 * Registers the channel with no interest yet. Returns null if the channel or the selector is
	 * closed, or the loop is not backed by a java.nio selector.
	 */
	default SelectionHandle register(SelectBase pool) {
		if (!(pool instanceof SelectorLoop)) return null;
		try {
			SelectionKey key = getSelectableChannel().register(((SelectorLoop) pool).selector, 0);
			return new NioSelectionKey(this, pool, key);
		} catch (IOException | RuntimeException e) {
			LogFacade.logAt(e, "Cannot register " + this, 15, "nio");
			return null;
		}
	}
}
