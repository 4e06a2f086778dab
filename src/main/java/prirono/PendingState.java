package prirono;

/**
 * What a pending set has attached to one subject. Made states enter the set's map at once;
 * cancel() detaches the callback and the observer again.
 */
public final class PendingState {
	public final AbstractPendingSet owner;
	public final Subscribable subject;
	public Callback2 callback;
	public Observer2 observer;

	public PendingState(AbstractPendingSet owner, Subscribable subject) {
		this.owner = owner;
		this.subject = subject;
		AbstractPendingSet.pendingOf(owner).put(subject, this);
	}

	public void cancel() {
		Callback2 c = this.callback;
		this.callback = null;
		if (c != null && this.subject instanceof Key) ((Key) this.subject).removeCallback(c);
		Observer2 o = this.observer;
		this.observer = null;
		if (o != null && this.subject instanceof Observable) ((Observable) this.subject).removeObserver(o);
	}
}
