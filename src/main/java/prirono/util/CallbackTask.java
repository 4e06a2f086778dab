package prirono.util;

import prirono.Component;
import prirono.DelegatingChannel;

/**
 * Holds a callback together with its owning TaskQueue; the Component goes to DelegatingChannel.
 */
public final class CallbackTask extends DelegatingChannel {
	public final TaskQueue queue;
	public final Runnable callback;
	public CallbackTask(TaskQueue queue, Component context, Runnable callback) {
		super(context);
		this.queue = queue;
		this.callback = callback;
	}
}
