package prirono;

/**
 * Records where a log entry was made, for entries that carry no throwable of their own.
 */
public class StackTrace extends Throwable {
	public StackTrace() {
		super("Auto stack trace of " + OctoThread.currentThreadName());
	}
}
