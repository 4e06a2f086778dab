/*
 * An AsyncTask owned by owner that also keeps a separate context component.
 */
package prirono;

public class ContextualTask extends AsyncTask {
	public final Component context;

	public ContextualTask(Component context, Component owner) {
		super(owner);
		this.context = context;
	}
	
}
