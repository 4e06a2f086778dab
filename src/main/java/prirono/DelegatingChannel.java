/*
 * Exposes six JobContainer operations as JobHost methods by forwarding each one unchanged to the
 * superclass, and makes them final so subclasses such as ConnectingSocket keep the inherited job
 * handling.
 */
package prirono;

public class DelegatingChannel extends JobContainer implements JobHost{
	@Override public final boolean submitRunnable(final Runnable t) {return super.submitRunnable(t);}
	@Override public final Runnable runnableFor(final ChannelOptions status) {return super.runnableFor(status);} 
	@Override public final boolean handleKey(final Key key) {return super.handleKey(key);}
	@Override public final boolean cancelJob(final Lifecycle2 job) {return super.cancelJob(job);}
	@Override public final void completeJob(final Lifecycle2 job) {super.completeJob(job);}
	@Override public final boolean addJob(final Lifecycle2 job) {return super.addJob(job);}

	/**
	 * Only passes the context on; the class adds no state.
	 */
	public DelegatingChannel(Component context) {
		super(context);
	}
}
