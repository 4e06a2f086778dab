package prirono.util;

import prirono.Component;
import prirono.DelegatingChannel;

/**
 * Holds a callback together with its owning TaskQueue; the Component goes to DelegatingChannel.
 */
public final class CallbackTask extends DelegatingChannel {
	public final TaskQueue owner10;
	public final Runnable callback;
	public CallbackTask(TaskQueue owner, Component context2, Runnable callback) {
		super(context2);
		this.owner10 = owner;
		this.callback = callback;
	}
}
