package prirono;

/**
 * Keeps a context apart from the owner that is passed to AsyncTask.
 */
public class ContextualTask extends AsyncTask {
	public final SyncTSComponent context;

	public ContextualTask(SyncTSComponent context, SyncTSComponent owner) {
		super(owner);
		this.context = context;
	}
	
}
