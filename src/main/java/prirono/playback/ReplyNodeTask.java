package prirono.playback;

import prirono.util.xml.XmlNode;

/**
 * Sends a node through the owning session unless this session is finished.
 */
public class ReplyNodeTask implements Runnable {
    public final PushOpenSession owner;
	private final XmlNode node;
	

	/**
	 * Checked when the task runs, which can be after the session has finished; in that case the
	 * node is dropped.
	 */
	public void run() {
		if (owner.isFinished()) {
			return;
		}
		PushOpenSession.getOwner(owner).sendWithOptions(node);
	}
	
	public ReplyNodeTask(PushOpenSession owner, XmlNode node) {
		this.owner = owner;
		this.node = node;
	}
}
