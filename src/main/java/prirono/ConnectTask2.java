/*
 * Drives a connection by taking ids from an IdSource, building an Endpoint from the resolver and
 * each id, and starting an attempt through a TCP channel that may be wrapped in a PrefixStream.
 * The attempt in progress is kept in pending, so a stop reaching handleEvent shuts it down too;
 * its completion runs a ConditionalStopTask, and static helpers expose the task's internals.
 */
package prirono;

import prirono.util.Tasks;

public final class ConnectTask2 
			extends ScheduledStep 
			implements ConnectionListener, Connection 
{
	private  ConnectAttempt pending;
	
	public ConnectAttempt connectTo(Endpoint target) { return createChannel(target).createHandler(environment); }
	



/**
 * Stops this task first, then passes the same cause to any attempt still pending.
 */
@Override  final public  void handleEvent(StopCause why) { stopWith(why);  propagate(pending, why);}

public static ConnectAttempt pendingOf(ConnectTask2 task) { return task.pending; }

public static void startConnect(ConnectTask2 task) { task.connect(); }

public static boolean failTask(ConnectTask2 task, int code) { return task.failWith(code); }

public static ConnectAttempt getPending(ConnectTask2 task) { return task.pending; }

/** The pending attempt connected: this task ends with code (40001 for success). */
public static boolean handleResult(ConnectTask2 task, int code) { return task.shutdownWithCode(code); }

public static void runConnect(ConnectTask2 task) { task.connect(); }

public final boolean isShutdown() { return isShuttingDown(); }

private boolean failWith(int code) { return shutdownWithCode(code); }

private void stopWith(StopCause why) { shutdownWithStatus(why); }

/** A stop reaches the pending attempt as well. */
private static void propagate(ConnectAttempt attempt, StopCause why) { if (attempt != null) attempt.shutdownWithStatus(why); }

/** The task runs when this step shuts down. */
private void setTask(Runnable task) { registerRunnable(task); }


/**Takes the next id and starts a connection attempt to it; fails with 40106 once the ids are used up.*/
private
final void connect() { 
	int id= idSource.next();
	if (id == -1) {
		failWith(40106);
		return; }
	(pending= connectTo(new Endpoint(resolver, id))).onComplete(connectRunner);}

private final Runnable connectRunner= new ConditionalStopTask(this);

/**
 * A task already stopped before starting never draws an id.
 */
@Override
public final void onStart() { if (isStopped()) return; connect();}

private IpAddress resolver;
private SocketSystem environment;

private IdSource idSource;

private boolean encrypted, prefixed;

	public ConnectTask2(SocketSystem env, IpAddress resolver, IdSource ids 
			, boolean plain, boolean prefixed) {
		super(env.system);
		environment= env; 
		this.resolver= resolver; this.idSource= ids;
		// The plain argument becomes the flag given to each TcpAddress.
		this.encrypted= plain; this.prefixed= prefixed;
		this.setTask(Tasks.newChainedTask(this, this)); 
		}
	
	
	/**
	 * Arguments reach SequenceCounter in a different order: lowerPort, o, then count.
	 */
	public static IdSource createIdSource(int lowerPort, int count, int o) {
	return new SequenceCounter(lowerPort, o, count); 
		}
	public final Socket getSocket() { return (Socket) pending; }
	
	public final HandlerFactory createChannel(Endpoint target) {
		TcpAddress ta= new TcpAddress(target, encrypted);
		// When prefixed is true the bare TcpAddress is used; otherwise it is wrapped as a
		// PrefixStream with 2.
		if (prefixed)
			return ta;
			
	return new PrefixStream(2, ta);}
	}
