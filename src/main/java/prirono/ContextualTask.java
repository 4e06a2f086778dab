package prirono;

/**
 * Keeps a context apart from the owner that is passed to AsyncTask.
 */
public class ContextualTask extends AsyncTask {
	public final Context2 context;

	public ContextualTask(Context2 context, Context2 owner) {
		super(owner);
		this.context = context;
	}
	
}
