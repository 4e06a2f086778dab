/*
 * Hands one ID3 text frame to the stream's player from a task: it logs, then passes the frame
 * type, bytes, text encoding byte and aggregated flag to gotID3TextFrame unchanged.
 */
package prirono.playback;

public class ID3FrameTask implements Runnable{
	public final OctoStream owner;
	private final String signalName;
	private final byte[] frameData;
	private final byte encoding;
	private final boolean aggregated;

	public ID3FrameTask(OctoStream own, String type, byte[] frame, byte enc,boolean agg) {
		owner=own;
		signalName=type;
		frameData=frame;
		encoding=enc;
		aggregated=agg;
	}

	@Override
	public void run() {
		OctoStream.getPlayer(owner).logMessage("Adding ID3 TextFrame", 15, OctoStream.getLogTag(owner));
		OctoStream.getPlayer(owner).gotID3TextFrame(signalName,frameData,encoding,aggregated);
	}


	
}
