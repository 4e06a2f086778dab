package prirono.playback;

import prirono.Cause;
import prirono.Lifecycle2;
import prirono.ShutdownBase;
import prirono.ShutdownController;
import prirono.Component;
import prirono.client.ProtocolHandler;
import prirono.client.Server;
import prirono.client.StatusRegistry;
import prirono.collect.util.MapCollection;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

/**
 * Push session keeps track of a push operation. It has no knowledge of what kind of push.
 */
public final class PushSession extends DescribingSession implements ProtocolHandler
{


	/**
	 * Added as a child in the constructor and started in onStart.
	 */
	private final PushOpenSession runner;

	public final MapCollection ingestOptions;
	private MapCollection pendingMap = null;
	private Runnable onReady = null;


	public PushSession(Component ctx, Server server, String octolinkUrl,MapCollection pushOptions, String sourceId, String channel,MapCollection options)
	{
		super(octolinkUrl, ctx, server, "push");
		// The stored name includes the push options, not only the base octolink.
		this.sessionName = buildUrl(octolinkUrl, pushOptions);
		this.sourceId    = sourceId;
		this.channel     = channel;
		ingestOptions = options;
		statusText = null;
		this.runner = new PushOpenSession(this);
		addChild((Lifecycle2)runner);
	}
	/**
	 * Fully qualified octolink url.
	 */
 	public final String  sessionName;
	public final String sourceId;
	public  final String channel ;
	public String statusText ;

	public static PushOpenSession getRunner(PushSession self)
	{
		return self.runner;
	}

	public static boolean doShutdown(PushSession self, int code, Object reason)
	{
		return self.doShutdown(code, reason);
	}

	public static boolean shutdownWithReason(PushSession self, prirono.ChannelOptions cause)
	{
		return self.shutdownWithReason(cause);
	}

	@Override
	public String toString()
	{
		return "PushSes("+sessionName+") ";
	}

	/**
	 * True when the session is running and the runner's state check holds.
	 * @return
	 */
	@Override
	public boolean isReady()
	{
		return isRunning() &&   runner.isError();
	}




	/**
	 * Stores the incoming ingest map and runs the ready callback, if any.
	 * @param ingest
	 */
	private void setIngestMap(MapCollection ingest)
	{
    	// The map is stored before the callback runs, so the callback can read it.
    	pendingMap = ingest;
    	// onReady is read once into a local before calling.
    	final Runnable r = onReady;
    	if (r != null)         r.run();
    }


	private ShutdownController connection2 ;


	/**
	 * Restarts the session: directly when the problem requires recreating it or the session is not ready,
	 * otherwise after probing the status.
	 *
	 * @param problemSb   - registry holding the problem
	 * @param connected   - whether the session was connected
	 * @param sessionId   - id the problem is registered under
 	 * @param onCompleted - run when the restart may proceed
	 */
	public void restartSession(StatusRegistry problemSb, boolean connected, String sessionId,Runnable onCompleted)
	{
		// Can be null. A null problem falls through to the readiness checks.
		prirono.client.problem.Problem pd = describeProblem(problemSb, sessionId);
		/* backend, pmembed and changes together: recreate the session */
		if(pd != null && pd.hasItem("backend") && pd.hasItem("pmembed") && pd.hasItem("changes"))
		{
			// This combination skips probing, and onCompleted runs at once.
			problemSb.setStatus(sessionId, "Preparing to synchronize streams according to configured mbrid." , 2, "Recreating session in different PM because of mbrid. problem: "+pd.toString());
			onCompleted.run();
  		}
		else if (isReady())
		{
		    // The probe runs as a child session. onCompleted fires through the probe, wrapped with
		    // this owner.
		    ProbeStatusSession pss = new ProbeStatusSession(this, problemSb ,connected, sessionId);
		    addChild((Lifecycle2)pss);
		    pss.whenDone(new OwnedRunnable(this,onCompleted));
		    // Any running connection is shut down before the probe starts.
		    ShutdownBase current = connection2;
		    if (current !=null && current.isRunning()) connection2.shutdown();
            pss.start();
        }
		else
		{
			// When not ready, there is nothing to probe, so completion runs immediately.
			onCompleted.run();
		}
	}


	@Override
	public void onStart()
	{
		SystemCore.log("Starting push session",15 ,logTag);
		// The start task is posted before the runner starts.
		runner.whenDone(new PushSessionStartTask(this));
		runner.start();
 	}



	@Override
	public void handleCommand(XmlNode itemNode)
	{
		// A missing cmd becomes "" and is ignored below.
		final String cmd = itemNode.getAttribute("cmd", "");
		// Only ingest commands are handled. All others are dropped.
		if (cmd.equals("ingest") == false ) return ;
		final XmlNodeView ingestNode  = itemNode.findChildOr("ingest", (XmlNodeView)null);
		// An ingest command without an ingest child changes nothing.
		if ( ingestNode !=  null)
		{
		   setIngestMap(ingestNode.getAttributes());
		}
  	}


 }
