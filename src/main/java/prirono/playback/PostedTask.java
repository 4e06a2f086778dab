package prirono.playback;

/**
 * Run when a play session has ended: posts the task given to PlaySession.post to the session's
 * context, so it runs after the session's own completion handling.
 */
public class PostedTask implements Runnable {
	public final PlaySession owner;
	private final Runnable task;

	public PostedTask(PlaySession owner, Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		owner.context.post(task);
	}
}
