package prirono;

import prirono.diagnostics.DiagnosticsFacade;
import prirono.collect.util.HashMap;
import prirono.platform.Platform;
import prirono.util.IntCounter;
import prirono.util.TextBuilder;

/**
 * A named task that runs on a thread taken from the pool of its priority.
 * Calling {@link #start} makes it run.
 */
public class OctoThread {
	private final BitLog lock = BitLog.forObject(this);
	private ReusableThread thread;
	/**
	 * The name of the thread. The actual thread's name is based on this, but includes extra stuff.
	 */
	private String fullName;
	/**
	 * The different {@link ThreadPool}s, indexed by priority.
	 */
	private static final ThreadPool[] priorityQueues = new ThreadPool[11];
	/**
	 * Suffix for the full name
	 */
	private final String idSuffix;
	/**
	 * Current priority. Number between 1 and 10.
	 */
	private final int priority;
	/**
	 * Work run by {@link #runOnce}.
	 */
	private OctoRunnable callback;
	/**
	 * Map from Java to OctoThreads.
	 */
	private static final HashMap threadMap;
	private static final BitLog threadMapLock;
	/**
	 * Source of the numeric suffixes of thread names.
	 */
	public static  final IntCounter idGenerator;
	/**
	 * The name of this thread.
	 */
	private ThreadNameInfo threadName;
	/**
	 * Current state: 0 not started, 1 running, 2 sleeping.
	 */
	private int state = 0;
	/**
	 * The raw java-level Thread object running this task.
	 */
	private Thread rawThread = null;
	/**
	 * Class which handles exceptions reported by threads.
	 */
	private static ExceptionReporter exceptionReporter;
	// Initialize static data
	static {
		// Pools are created once, when the class loads, so start always finds a pool for a valid
		// priority.
		for (int p=1;p <= 10;p++) {priorityQueues[p] = new ThreadPool(p);}
		idGenerator = new IntCounter();
		threadMap = new HashMap();
		threadMapLock = BitLog.named("javaToOctoThread");
		exceptionReporter = new ExceptionReporter();
	}
	/**
	 * Returns the name of the current octo thread, or default name.
	 */
	public static String currentBriefName() {
		final OctoThread f = OctoThread.current();
		// "defbr" is returned when the calling Java thread has no OctoThread.
		return (f != null) ? f.getThreadName() : "defbr";
	}

	/** Returns the full name of the current octo thread, or the name of the java thread. */
	public static String currentThreadName() {
		final Thread current = Thread.currentThread();
		final OctoThread currentTask = OctoThread.fromThread(current);
		return (currentTask != null) ? currentTask.getName() : current.getName();
	}
	/** Describes all thread pools. */
	public static String describeAllPriorities() {
		final TextBuilder result = new TextBuilder();
		for (int i=0;i<priorityQueues.length;i++) {
			if (priorityQueues[i] != null) {result.append(priorityQueues[i].describe());}
		}
		return result.toString();
	}
	/**
	 * Returns the <code>OctoThread</code> associated to the current {@link Thread}.
	 * @return (possibly 'null') the OctoThread.
	 */
	public static OctoThread current() {return fromThread(Thread.currentThread());}

	/**@param name the name of this thread*/
	public OctoThread(final String name) {this(name,5);}

	/**@param name a name for this task. Will show up in the thread's name.
	 * @param priority the priority for the thread (between 1 and 10)*/
	public OctoThread(final String name,final int priority) {
		 // The range is checked before the priority is used as an index into priorityQueues.
		 if (priority < 1 || priority > 10) {Check.assertTrueOrThrow(false,"Thread priority out of range: " + priority);}
		// For example, name "worker" with counter value 7 gives the full name "worker-7".
		idSuffix = "-" + idGenerator.addAndGet(1);
		fullName = name + idSuffix;
		this.priority = priority;		
		final Thread current = Thread.currentThread();
		final OctoThread currentTask = OctoThread.fromThread(current);
		// A task created from another OctoThread shares that task's ThreadNameInfo object. Otherwise the
		// Java thread name is used up to its first space, so "main pool" gives "main". A leading
		// space keeps the whole name.
		if (currentTask != null) {//Inherit the name info of the creating octo thread
			final ThreadNameInfo parentName = currentTask.getThreadNameInfo();
			this.threadName =  parentName;
		} else {
			final String jobName = current.getName();
			final int spaceIndex = jobName.indexOf(' ');
			final String baseName = (spaceIndex > 0) ? jobName.substring(0,spaceIndex) : jobName;
			this.threadName = new ThreadNameInfo(baseName);
		}
	}

	/**@param name the name of this thread
	 * @param callback work run by {@link #runOnce}*/
	public OctoThread(final String name,final OctoRunnable callback) {
		this(name);
		this.callback = callback;
	}
	/**
	 * Describes the thread running this task.
	 *  @return @NON-NULL; describing the current thread
	 */
	public final String describeState() {
		synchronized (this.lock) {
			// Only state 1 is described, so parked tasks (state 2) report "NOT RUNNING". rawThread
			// is used when no pooled thread is held.
			if (this.state == 1) {
				final ReusableThread currentThread = this.thread;
				return (currentThread == null)?
					DiagnosticsFacade.describeThread(this.rawThread) :
					DiagnosticsFacade.describeThread(currentThread);
			}
		}
		return "NOT RUNNING";
	}
	/**
	 * Gets the name of this thread.
	 */
	@Override
	public final String toString() {return "OctoThread " + this.fullName;}

	/**
	 * Starts this task on a thread from the pool of its priority.
	 * @throws IllegalThreadStateException if a task is started twice. 
	 */
	public final void start() {
		synchronized (this.lock) {
			if (this.state != 0) {throw new IllegalThreadStateException();}
			this.state = 1;
			// Keeps taking threads from the pool until one accepts the assignment, all while
			// holding lock. A second call throws because state is no longer 0.
			for (boolean done=false;!done;done = (this.thread = priorityQueues[this.priority].take()).assign(this,this.fullThreadName()));
		}
	}

	/**
	 * Runs the work of this thread. Exceptions thrown are reported.
	 */
	public void runOnce() throws Throwable {callback.run();}
	/**
	 * Returns the name info of this thread.
	 */
	public final ThreadNameInfo getThreadNameInfo() {
		synchronized (this.lock) {return this.threadName;}
	}
	/** Returns part of the threads name */
	public final String getThreadName() {
		synchronized (this.lock) {return this.threadName.label;}
	}	
	public final void setThreadName(final String name) {setName(name);}

	/**
	 * Gives this thread a new name.
	 */
	public final void setName(final String name) {
		synchronized (this.lock) {
			this.threadName = new ThreadNameInfo(name);
			final Thread thread = this.thread;
			// Before start there is no thread, and only the name info changes.
			if (thread != null) {thread.setName(this.fullThreadName());}
		}
	}

	/**
	 * Reports the exception to {@link #exceptionReporter}.
	 * @param exception
	 */
	public final void reportException(final Throwable exception) {
		exceptionReporter.report(this, exception);
	}
	
	/**
	 * @return the full name of the thread
	 */
	public final String getName() {synchronized (this.lock) {return this.fullName;}}

	/** Marks this task as sleeping and wakes waiters.
	 */
	public final void park() {
		synchronized (this.lock) {
			// Needs the thread assigned by start, so it must not be called before start.
			this.thread.setName("Sleeping OctoThread");
			this.state = 2;
			this.lock.signalAll();
		}
	}

	/**
	 * Blocking method.
	 * @param millis the number of millis to sleep, at least 0.
	 */
	public static void pauseFor(final int millis) {
		// A negative value only logs an assertion and does not sleep. Zero also returns without
		// sleeping.
		if (millis < 0) {Check.logAssertion(false,"prirono.lang.OctoThread.java(OctoThread.java:414)");}
		if (millis > 0) {Platform.getImpl().sleep(millis);}
	}
	/**
	 * Blocking method.
	 * @param millis the number of millis to sleep, at least 0.
	 */
	public static void sleepFor(final long millis) {
		if (millis < 0L) {Check.logAssertion(false, "Negative sleep parameter");}
		if (millis == 0L) {return;}
		Platform.getImpl().sleep((int) millis);
	}
	/**
	 * Prefixes the full name with the name info, if any.
	 */
	private String fullThreadName() {
		// For example, name info "main" and full name "worker-7" give "main/worker-7". A null
		// label gives just the full name.
		final ThreadNameInfo info = this.threadName;
		final String prefix = (info != null) ? info.label : null;
		return (prefix != null) ? (prefix + "/" +  fullName) : fullName;
	}

	/**
	 * Return the octo thread associated with this java thread, or null.
	 */
	private static OctoThread fromThread(final Thread thread) {
		// Pooled threads carry their job. Other Java threads are looked up in threadMap under
		// threadMapLock, and the result is null if they are absent.
		if (thread instanceof ReusableThread) {
			return ((ReusableThread) thread).getJob();
		}
		else {
			synchronized (OctoThread.threadMapLock) {
				final OctoThread result = (OctoThread) OctoThread.threadMap.get(thread);
				if (result != null) {return result;}
			}
		}
		return null;
	}
}
