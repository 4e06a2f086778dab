package prirono.playback;

import prirono.util.xml.XmlNode;

/**
 * Sends a node through the owning session unless this session is finished.
 */ 
public class ForwardNodeTask implements Runnable {
    public final PullSession owner;
	private final XmlNode node;

	public void run() {
		// Checked when the task runs, which can be after the session has finished; in that case
		// the node is dropped.
		if (owner.isFinished()) {
			return;
		}
		PullSession.getOwner(owner).sendWithOptions(node);
	}

	public ForwardNodeTask(PullSession owner, XmlNode node) {
		this.owner = owner;
		this.node = node;
	}
}
