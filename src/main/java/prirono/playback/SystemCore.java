/*
 * Central operation that owns the service connection, the session factory it yields, the
 * registered stream sessions and the list of available players. open creates a ConnectionManager
 * child. setSessionFactory stores the factory and connect info, and initPlayers then notifies the
 * system listener and gives each registered StreamSession a StreamPlayer, but only once open has
 * been called and a factory exists. Streams joined through addStream become children with a
 * RemoveStreamTask registered for when they finish. prepare sends a one-off HTTP prepare request
 * over its own TCP connection.
 */
package prirono.playback;

import prirono.CancelableRequest;
import prirono.Component;
import prirono.Endpoint;
import prirono.IpAddress;
import prirono.LogFacade;
import prirono.OctoUrl;
import prirono.RequestEncoder;
import prirono.ServiceUrl;
import prirono.StartableOperation;
import prirono.TcpAddress;
import prirono.client.SessionFactory;
import prirono.client.StreamPlayer;
import prirono.client.problem.ProblemFactory;
import prirono.collect.util.CircularList;
import prirono.collect.util.KeySet;
import prirono.collect.util.MapCollection;
import prirono.osa2.listeners.PrironoLauncher;
import prirono.osa2.listeners.PrironoSystemListener;
import prirono.osa2.listeners.ProblemListener;
import prirono.osa2.listeners.ProgressListener;
import prirono.util.OctoBuffer;
import prirono.util.OctoException;
import prirono.util.SharedRandom;
import prirono.util.TaskQueue;

@SuppressWarnings ("ucd")
public final class SystemCore extends StartableOperation {
	private SessionFactory sessionFactory;
	private ConnectionManager openSocket; 
	private final CircularList players = new CircularList ();
	private String sessionInfo;
	private String sessionName = null;
	private boolean opened = false;
	private final TaskQueue pullBuffer;
	final String logTag;
	KeySet playerMap = new KeySet ();
	public final String sessionId;
	public PrironoSystemListener systemListener;
	public ProgressListener progressListener;
	
    public ProblemListener problemListener;

	public SystemCore (Component parent, int poolSize) {
		super(parent);
		// A task pool exists only when poolSize > 1; otherwise getBuffer returns null, and that
		// null is what attachSocket passes to setExecutor.
		if (poolSize > 1) pullBuffer = new TaskQueue (parent, poolSize);
		else pullBuffer = null;
		// Random upper-case hexadecimal id, reused in the log tag and in each stream's fullId.
		sessionId = Long.toHexString((long)(SharedRandom.RANDOM.nextDouble() * -2.68435457E08 + 2.68435456E08)).toUpperCase();
		logTag = "os-" + sessionId;
	}
	
	public void prepare (String host, int port, long streamId, String sessionId) {
		ServiceUrl su;
		Endpoint ep;
		try {
            ep = new Endpoint (new IpAddress (host), port);
            // Example: streamId 42 and sessionId "ab" give the path "/ms2/42/ab".
            su = new ServiceUrl ("/ms2/" + streamId + "/" + sessionId);
		}
		catch (OctoException e) {
			log ("Could not construct prepare URL from provided arguments: " + e, 15, "josa2");
			return;
		}
		su.setParam("prepareonly", "true");
		OctoUrl ou = new OctoUrl ("HTTP", ep, su);
		RequestEncoder encoder = new RequestEncoder ();
		encoder.write (ou);
		OctoBuffer toSend = encoder.toBuffer();
		// ConnectPrepareTask is given the encoded request and handles the connect result.
		CancelableRequest t = new TcpAddress(ep).createFor (context);
		log ("Prepare socket starting to connect to " + ep, 15, "josa2");
		t.setListener (new ConnectPrepareTask (this, t, toSend));
	}

	public void handleProblem (prirono.client.problem.Problem problem, boolean stopNow) {
		// A null problem with stopNow still shuts down, using a local error; without stopNow it is
		// ignored and no listener is told.
		if (problem == null) {
			if (stopNow) shutdownWithReason (ProblemFactory.localError("No problem to shut down with."));
			return;
		}
		// The core shuts down before the problem listener is told.
		if (stopNow) shutdownWithReason (problem);
		ProblemListener p = problemListener;
        if (p != null) p.gotProblem (new Problem (problem));
	}

	public StreamPlayer player (String pid) {
		if (!hasFactory()) return null;
		// Returns null until a session factory is set.
		return sessionFactory.create (pid, MapCollection.EMPTY);
	}

	public void open (PrironoLauncher onOpen) {
		if (onOpen == null ) {
			log ("Open socket called with null argument", 15, logTag);
			handleProblem (ProblemFactory.localError("Wrong open method called on PrironoSystem"), true);
			return;
		}
		// opened is set even when a connection is already running, so initPlayers can still
		// proceed later.
		opened = true;
		// A second open while the manager runs is ignored, and its onOpen is not used.
		if (openSocket != null && openSocket.isRunning()) {
		    log ("Open socket called but we already had a connection, so we do nothing. ", 15, logTag);
			return;
		}
		log ("Open socket called", 15, logTag);
		openSocket = new ConnectionManager (context, onOpen, this);
		addChild (openSocket);
		openSocket.registerCompleted (new SocketCompletedTask(this, openSocket));
		// The listener is copied now, so a later change to progressListener does not reach this
		// manager.
		openSocket.progressListener = progressListener;
		openSocket.startSession();
	}

	public void initPlayers() {
		// Both conditions are needed; until then the registered streams wait without a player.
		if (!opened || !hasFactory()) return;
		log ("Opening the PrironoSystem; Calling connect listener and initializing any StreamPlayers. ", 15, logTag);
		log((" - doing open."), 15, logTag);
        PrironoSystemListener conn = systemListener;
        if(conn != null) conn.onConnect (sessionInfo);
		// The keys are taken as an array first and then each stream gets a player for its own
		// target.
		Object keys[] = playerMap.keys();
		for (int i = 0; i < keys.length; i++) {
			StreamSession stream = (StreamSession) keys[i];
			stream.onSession (player (stream.target));
		}
	}

	/**
	 * Sets the session factory and connect info, then initializes the players.
	 * @param factory
	 * @param authId
     */
	public void setSessionFactory (SessionFactory factory, String authId) {
		log ("Setting session factory. ", 15, logTag);
		sessionFactory = factory;
		sessionInfo = authId;
		initPlayers();
	}

	public TaskQueue getBuffer () {
		return pullBuffer;
	}

	public PlayerInfo[] getPlayers () {
		PlayerInfo ar[] = new PlayerInfo[players.size()];
		players.keys (ar);
		return ar;
	}

	public StreamPlayer addStream (StreamSession p) {
		playerMap.add (p);
		addChild (p);
		p.whenDone(new RemoveStreamTask(this, p));
		// May return null before the factory exists; initPlayers supplies the player later.
		return player (p.target);
	}

	public String getSessionName() {
		return sessionName;
	}
	
	public boolean hasFactory() { return (sessionFactory != null); }

	public void addPlayer (String name, String uiVersion, String version, String type, boolean win, boolean mac) {
		log ("User adding player " + uiVersion + ", id: " + name + ", version: " + version, 15, logTag);
	   	PlayerInfo player = new PlayerInfo (name, uiVersion, version, type, win, mac);
	   	players.add (player);
	}

	static String getLogTag (SystemCore core) { return core.logTag; }
	static KeySet getPlayerMap (SystemCore core) { return core.playerMap; }

	/** Ties a prepare socket to the core: it is closed when the core stops (at once if it has). */
	static boolean closeWhenDone (SystemCore core, final prirono.ByteSink sock) {
		return core.registerCompleted (new Runnable () { public void run() { sock.close(); } });
	}

	public static void log (String msg, int level, String logTag) {
		LogFacade.logAt (logTag + ": " + msg, level, "josa2");
	}
	
	public static void logWith (Object with, String msg, int level, String logTag) {
		LogFacade.logAt (with, logTag + ": " + msg, level, "josa2");
	}
}
