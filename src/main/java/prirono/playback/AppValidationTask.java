/*
 * Runs app validation on the stream's player from a task, logging first and then passing the
 * stored app id to doAppValidation.
 */
package prirono.playback;

public class AppValidationTask implements Runnable{
	public final OctoStream owner;
	private final String appId;

	public AppValidationTask(OctoStream own, String id) {
		owner=own;
		appId=id;
	}

	@Override
	public void run() {
		OctoStream.getPlayer(owner).logMessage("Setting app validation. ", 15, OctoStream.getLogTag(owner));
		OctoStream.getPlayer(owner).doAppValidation(appId);

	}

}
