package prirono.playback;

import prirono.Component;
import prirono.StartableOperation;
import prirono.osa2.listeners.PrironoLauncher;
import prirono.osa2.listeners.PrironoSystemListener;
import prirono.osa2.listeners.ProblemListener;
import prirono.osa2.listeners.ProgressListener;

/**
 * This is the interface that API users use to let the Prirono technology help deliver audio and 
 * video to players. This object is a factory of stream players (see {@link #createPlayer}) and
 * stream pushers (see {@link #createPusher}).
 * <p>
 * All calls are scheduled on the context of the underlying SystemCore.
 */
public final class StreamSystem extends StartableOperation {
	/**
	 * All public calls below hand their work to this core's context, so they return before the
	 * work is done.
	 */
	public final SystemCore core;
	/**
	 * Each call makes a new player bound to this system. Nothing is cached, so two calls with the
	 * same name give two players.
	 */
	public OctoStream createPlayer (String streamName) {
		return new OctoStream (streamName, this);
	}

	public StreamPusher createPusher (String streamName, String param, String value) {
		return new StreamPusher (streamName, param, value, this);
	}
	
	/**
	 * The two flags go to core.addPlayer in this order (mac, then win).
	 */
	public void addPlayer (final String name, final String uiVersion, final String version, final String type, final boolean macEnabled, final boolean winEnabled) {
		core.context.scheduleMT (new Runnable () { public void run() { 
			core.addPlayer (name, uiVersion, version, type, macEnabled, winEnabled);	
		} });
	}
	
	/**
	 * The task runs later on the core context. A null task fails there when it runs, not here.
	 */
	public void post (final Runnable task) {
		core.context.scheduleMT (new Runnable () { public void run() { 
			task.run();
		} });
	}
	
	/**
	 * Opens asynchronously on the context of the core.
	 * @param onOpen
	 */
	public void open (final PrironoLauncher onOpen) {
	    core.context.scheduleMT ( new Runnable() { public void run() { core.open (onOpen); } });
	}
	
	/**
	 * Sets the listener which will be called with integer progress values.
	 * @param progressListener
	 */
	public void setProgressListener (final ProgressListener progressListener) {
	    core.context.scheduleMT ( new Runnable() { public void run() { core.progressListener = progressListener; } });
	}
	
	/**
	 * Sets the listener which will be called when problems occur.
	 * @param problemListener
	 */
	public void setProblemListener (final ProblemListener problemListener) {
	    core.context.scheduleMT ( new Runnable() { public void run() { core.problemListener = problemListener; } });
	}
	
	/**
	 * Sets the listener which will be called when the system connects.
	 * @param systemListener
	 */
	public void setSystemListener (final PrironoSystemListener systemListener) {
	    core.context.scheduleMT ( new Runnable() { public void run() { 
	    	core.systemListener = systemListener; } });
	}

	/**
	 * Static and independent of any core, so it can be called before a StreamSystem exists.
	 */
	public static String getSystemInfo () {
		prirono.util.OctoBuffer b = new prirono.util.OctoBuffer();
		prirono.platform.PlatformInfo.writeInfo (b);
        return prirono.util.BaseCodec.encode (b);
	}

	/**
	 * Opens a connection for a prepare call (an HTTP request with "prepareonly" set) to the
	 * given host and port. The call is scheduled asynchronously on the context of the core.
	 * @param host
	 * @param port
	 * @param streamId
	 * @param sessionId
	 */
	public void prepare  (final String host, final int port, final long streamId, final String sessionId) {
		core.context.scheduleMT (new Runnable () { public void run() { 
			core.prepare (host, port, streamId, sessionId);	
		} });
	}
	
	/**
	 * The core is attached (stopped with this system, which ends when the core ends, and with it
	 * its component) and then started right away. Calls scheduled later therefore run on a
	 * context that is already running.
	 */
	public StreamSystem (Component component) {
		super (component);
		core = new SystemCore (component, 16);
		addChildNow(core);
		core.start();
	}
}
