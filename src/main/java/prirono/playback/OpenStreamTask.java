/*
 * Opens a stream on the connector's manager at most once: the ready flag is checked and set before
 * connecting, so any later run returns early, and launching is cleared before connect is called.
 */
package prirono.playback;

/**
 * Task for opening a stream, run at most once per connector.
 */
public class OpenStreamTask implements Runnable {
    public final ConnectorImpl session;
	private final String streamName;
	private final int position;

	public void run() {
		if (ConnectorImpl.isReady(session)) {
			return;
		}
		ConnectorImpl.setReady(session, true);
		
		ConnectionManager.setLaunching(ConnectorImpl.getManager(session), false);
		
		ConnectionManager.connect(ConnectorImpl.getManager(session), streamName, position);
	}

	
	public OpenStreamTask(ConnectorImpl session, String streamName, int position) {
		this.session = session;
		this.streamName = streamName;
		this.position = position;
	}
}
