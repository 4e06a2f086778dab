package prirono;

import prirono.util.OctoBuffer;

/**
 * Reads a fixed-length greeting from a freshly accepted socket. It completes when the bytes are
 * in, when the socket ends first, or when the timeout runs out; the completion callback runs
 * once, in each of these cases.
 */
public final class StreamGreeter implements Observer2 {
	private final ByteSink sink;
	private final int length;
	private final OctoBuffer greeting;
	private Runnable completion;
	private boolean done;
	private boolean complete;

	public StreamGreeter(ByteSink sink, int length) {
		this.sink = sink;
		this.length = length;
		this.greeting = new OctoBuffer(length);
	}

	public void start() {
		this.sink.setObserver(this);
		pollUntilDone();
	}

	@Override
	public void pollUntilDone() {
		while (!this.done) {
			int missing = this.length - this.greeting.size();
			if (missing <= 0) {
				finish(true);
				return;
			}
			int n = this.sink.readUpTo(this.greeting, missing);
			if (n < 0) {
				finish(false);
				return;
			}
			if (n == 0) return;
		}
	}

	public boolean isDone() {
		return this.done;
	}

	/** True when the whole greeting was read. */
	public boolean isComplete() {
		return this.complete;
	}

	public OctoBuffer getGreeting() {
		return this.greeting;
	}

	public void setTimeout(int millis) {
		this.sink.getContext().scheduleDelayed(millis, new Runnable() {
			@Override
			public void run() {
				if (!done) {
					LogFacade.logMessage("No greeting within " + millis + " ms on " + sink, 15, "socksys");
					finish(false);
				}
			}
		});
	}

	public void onComplete(Runnable callback) {
		if (this.done) callback.run();
		else this.completion = callback;
	}

	private void finish(boolean complete) {
		if (this.done) return;
		this.done = true;
		this.complete = complete;
		this.sink.setObserver(null);
		Runnable r = this.completion;
		this.completion = null;
		if (r != null) r.run();
	}

	@Override
	public String toString() {
		return "Greeter(" + this.greeting.size() + "/" + this.length + ") on " + this.sink;
	}
}
