/*
 * Keeps one component's task queues and its cached clock, and launches the worker thread that runs
 * them. The queues are immediate, timed, task, cross-thread, priority levels and background. Calls
 * made on the worker add tasks directly and without a lock. Other threads go through scheduleMT,
 * which adds to multiThreadQueue and wakes the idler inside one syncObject section. Lifecycle
 * status comes from SyncShutdown: the constructor sets 10003, start changes it to 10000 and
 * launches a ComponentWorker, and shutdownWithStatus sets 10007. checkBusyLoop compares progress
 * counters with snapshots taken at its previous call.
 */
package prirono;

import prirono.collect.util.CircularList;
import prirono.collect.util.HashMap;
import prirono.collect.util.TimeOrder;
import prirono.collect.util.TimedQueue;
import prirono.util.AbstractAppender;
import prirono.util.DateFormatter;
import prirono.util.DurationFormat;
import prirono.util.LevelArray;
import prirono.util.Listener;
import prirono.util.ReferenceCounter;
import prirono.util.TextBuilder;
import prirono.util.Tasks;

/**
 * One component with its own worker thread. Methods that call checkWorkingThread expect that
 * thread; other threads hand work over through scheduleMT, which takes syncObject.
 */
public final class Component extends SyncShutdown implements Stoppable, TimeSource, Decorator
{
	/**
	 * Lock exposed only through getAllComponentsKey; its name pairs it with the static
	 * allComponents map.
	 */
	private static final MonitorLock allComponentsKey = MonitorLock.forObject("SyncTSComponent.allComponents");
	private static final HashMap allComponents = new HashMap();
	/**
	 * Shared counter starting at 1, handed out through getIdSource.
	 */
	private static final ReferenceCounter idSource = new ReferenceCounter(1);
	public ShutdownNotifier host;
	public String description;
	public OctoThread workerThread;
	private long pendingTime;
	private SocketSystem socketSystem;
	private long lastSlices;
	private long lastTasks;
	public long timestamp;
	public AbstractTimed clock;
	/**
	 * Cached time, set only by refreshTime from syncObject.now(); delays are added to it, so a
	 * stale value shifts every computed due time.
	 */
	public long currentTime;
	/**
	 * scheduleDelayed and scheduleWithPriority always place a due time strictly after this value.
	 */
	public long lastScheduled;
	public final CircularList immediateQueue = new CircularList(16);
	/**
	 * Maps each task to a Long due time, ordered by TimeOrder.
	 */
	public final TimedQueue timedQueue = new TimedQueue(TimeOrder.INSTANCE);
	public final CircularList taskQueue = new CircularList(16);
	/**
	 * The only queue other threads add to, so it is touched only while holding syncObject.
	 */
	public final CircularList multiThreadQueue = new CircularList(16);
	/**
	 * Has five levels, but enqueue fills only levels 0 to 3.
	 */
	public final LevelArray priorityQueues = new LevelArray(5);
	public final CircularList backgroundQueue = new CircularList(0);
	/**
	 * Last value returned by getOctoTime, kept to detect the clock going backwards.
	 */
	public long lastOctoTime = -1;
	/**
	 * Cached clock value; -1 means the next getOctoTime call recomputes it, and refreshTime resets
	 * it to -1.
	 */
	public long octoTime = -1;
	public boolean shutDown = false;
	/**
	 * Only makes resolveReason log a message; it does not stop the shutdown.
	 */
	public boolean immortal = false;
	public boolean flag = false;
	/**
	 * Maps each SocketFactory to the Connection lookup created for it.
	 */
	public final HashMap resultCache;
	private int busyCount;
	private boolean suspended;
	private ComponentHook hook;
	public boolean idling;
	public long sliceCounter;
	public long slices;
	public long tasksStarted;
	public Runnable lastTask;
	/**
	 * Starts at -1 while sliceCounter starts at 0, so the first checkBusyLoop call can never
	 * report a stall.
	 */
	private long lastSeenSlices;
	/**
	 * Budget of scheduling log lines: each logged scheduling call uses one, and at 0 nothing is
	 * logged.
	 */
	public int tracesLeft;
	private boolean ready;
	/**
	 * Number of consecutive stalled checks, reset to 0 by any check that finds progress.
	 */
	private int busyLoopCount;
	private Watchdog busyLoopHandler;
	public final SyncObject syncObject;
	private Idler idler;
	public int priority;
	public final AppBase platform;
	public final String name;
	private final SocketAddress2 scheduler;
	private final ComponentOwner parent;
	public final WatchdogThread tracker;

    // Negative levels go to the task queue, 0..3 to the priority queues, higher ones to the background queue.
    public void enqueue(int level, Runnable task) {
        // The task is checked for null before it is queued; the level is not range-checked, since
        // every int falls into one of the three branches.
        Assertions.checkNotNull(task);
        this.checkWorkingThread();
        if(this.tracesLeft > 0) {
            LogFacade.logMessage("Scheduling " + task + " in " + this.name, 148, "syncts");
            --this.tracesLeft;
        }

        if(level < 0) {
            this.taskQueue.add(task);
        } else if(level < 4) {
            this.priorityQueues.addToLevel(level, task);
        } else {
            this.backgroundQueue.append2(task);
        }

    }

    /**
     * Runs the stall check on the caller's thread, which is usually a different thread from the
     * worker. It returns false when the component has never been started or has no worker thread.
     * Otherwise it returns true only if the worker is not idling after the check.
     */
    public boolean checkBusyLoop(int intervalMs, boolean checkStall) {
        int status = this.statusCode;
        boolean busy = false;
        if(status != 10003 && this.workerThread != null) {
            Runnable stallAction = null;
            synchronized(this.syncObject) {
                // A stall means sliceCounter has not moved since the previous call; with
                // checkStall false, the counter is reset and nothing is reported.
                if(checkStall && this.sliceCounter == this.lastSeenSlices) {
                    String threadState = this.workerThread.describeState();
                    LogFacade.logMessage(new StringBuilder().append(this).append(" seems to be busy looping.\n").append(this.slices - this.lastSlices).append(" slices in last ").append(intervalMs).append(" ms.\n").append(this.tasksStarted - this.lastTasks).append(" tasks started in last ").append(intervalMs).append(" ms.\n").append(this.idling?"Working thread claims to be idling\n":"").append("Idler is ").append(this.idler).append("\n").append("Last task started is ").append(this.lastTask).append(threadState == null?"":"\n" + threadState + "\n(Deobfuscation file: android-sdk-1808080@v334.map)").toString(), 12, "syncts");
                    // The watchdog gets the count of consecutive stalled checks and a flag that is
                    // true when no task started during the interval; it may return an action to
                    // run.
                    int count = ++this.busyLoopCount;
                    stallAction = this.busyLoopHandler.checkStall(this, threadState, count, this.tasksStarted == this.lastTasks);
                } else {
                    this.busyLoopCount = 0;
                }

                // These snapshots make the deltas in the next log message cover exactly one
                // interval.
                this.lastSeenSlices = this.sliceCounter;
                this.lastSlices = this.slices;
                this.lastTasks = this.tasksStarted;
                // Waking an idling worker lets it recheck its queues; busy is decided from idling
                // as read after that wake call.
                if(this.idling) {
                    this.idler.wake(this.syncObject);
                }

                if(!this.idling) {
                    busy = true;
                }
            }

            // Runs after the synchronized block, so the stall action never executes while holding
            // syncObject.
            if(stallAction != null) {
                stallAction.run();
            }

            return busy;
        } else {
            return false;
        }
    }

    /**
     * Reached through the static shutdownOf; unlike the status code, this flag also makes lookup
     * stop creating connections.
     */
    private void markShutDown() {
        this.checkWorkingThread();
        this.shutDown = true;
    }

    public void scheduleNow(Runnable task) {
        this.checkWorkingThread();
        if(this.tracesLeft > 0) {
            LogFacade.logMessage("Scheduling " + task + " in " + this.name, 148, "syncts");
            --this.tracesLeft;
        }

        this.taskQueue.add(task);
    }

    public Runnable getLastTask() {
        return this.lastTask;
    }

    private long refreshTime() {
        // Clearing octoTime here ties the two clocks together: the next getOctoTime call
        // recomputes from the clock.
        this.currentTime = this.syncObject.now();
        this.octoTime = -1L;
        return this.currentTime;
    }

    public Connection lookup(SocketFactory factory) {
        this.checkWorkingThread();
        // A cached connection is reused only while isUsable() holds; otherwise a new one is
        // requested from the factory.
        Connection connection = (Connection)this.resultCache.get(factory);
        if(connection == null || !connection.isUsable()) {
            if(this.shutDown) {
                return null;
            }

            // A null from the factory is returned as it is and is not stored, so the next lookup
            // asks the factory again.
            connection = factory.newConnection(this);
            if(connection != null) {
                this.resultCache.put(factory, connection);
            }
        }

        return connection;
    }

    public void checkThread(Object context) {
        // This only logs the thread name and the context, then returns; it throws nothing itself.
        if(!this.isWorkingThread()) {
            LogFacade.logMessage("Wrong working thread \'" + OctoThread.currentThreadName() + "\' for " + context + " in synctscomponent " + this, 5, "syncts");
        }

    }

    public long refreshAndGetTime() {
        this.checkWorkingThread();
        return this.refreshTime();
    }

    public boolean isStarted() {
        return this.statusCode != 10003;
    }

    @Override
    public long getCurrentTime() {
        // Returns the cached value without refreshing it; use refreshAndGetTime for a fresh
        // reading.
        this.checkWorkingThread();
        return this.currentTime;
    }

    public static void setPendingTime(Component component, long time) {
        component.pendingTime = time;
    }

    @Override
    public Object resolveReason(int code, Object reason) {
        if(this.immortal) {
            LogFacade.logMessage(this + " should be immortal but shuts down now with " + reason, 5, "syncts");
        }

        // The host is notified by a task queued to the worker, not directly on the calling thread.
        ShutdownNotifier currentHost = this.host;
        if(currentHost != null) {
            this.scheduleMT(Tasks.newDefaultTask(currentHost));
        }

        return super.resolveReason(code, reason);
    }

    @Override
    public long getOctoTime() {
        this.checkWorkingThread();
        // The clock is computed at most once between refreshTime calls.
        if(this.octoTime < 0L) {
            this.octoTime = this.clock.computeTime();
        }

        // Example: lastOctoTime 1000 and computeTime() 990. The jump is logged together with the
        // clock's own description, yet 990 is still returned and becomes the new lastOctoTime.
        if(this.octoTime < this.lastOctoTime) {
            AbstractAppender report = new TextBuilder();
            report.appendString("Octotime went backwards from: " + DateFormatter.formatTimestamp(this.lastOctoTime) + " (" + this.lastOctoTime + ") to: " + DateFormatter.formatTimestamp(this.octoTime) + "(" + this.octoTime + ")");
            this.clock.writeNoLog(report);
            LogFacade.logMessage(report, 12, "syncts");
        }

        return this.lastOctoTime = this.octoTime;
    }

    public boolean scheduleMT(Runnable task) {
        // On the worker thread this needs no lock and simply goes to taskQueue.
        if(this.isWorkingThread()) {
            this.scheduleNow(task);
            return true;
        } else {
            if(this.tracesLeft > 0) {
                LogFacade.logMessage("Scheduling(MT) " + task + " in " + this.name, 148, "syncts");
                --this.tracesLeft;
            }

            boolean woken;
            synchronized(this.syncObject) {
                // The only case that returns false: once the status counts as shutting down, the
                // task is dropped and logged.
                if(this.isShutDown()) {
                    LogFacade.logMessage("Someone did a scheduleMT after " + this + " is shutdown: " + task, 10, "syncts");
                    return false;
                }

                // The enqueue and the wake-up share one syncObject section, so an idling worker cannot
                // miss the new task.
                this.multiThreadQueue.add(task);
                woken = this.idler.wake(this.syncObject);
            }

            if(woken) {
                LogFacade.logMessage("Scheduled(MT) " + task + " in " + this.name, 148, "syncts");
            }

            return true;
        }
    }

    public void start(ShutdownNotifier newHost) {
        // The status is set to 10000 before the check. Only a previous status of 10003, which the
        // constructor sets, goes on to create the worker. Any other previous status is logged
        // instead.
        if(this.setStatusCode(10000) != 10003) {
            LogFacade.logMessage(this + " is started twice or shutdown already: " + this.getReasonText(), 5, "syncts");
        } else {
            // clock and host are assigned only here, so getOctoTime, isAlive and dispatch need a
            // started component.
            this.clock = this.platform.getClock();
            this.host = newHost;
            this.workerThread = new ComponentWorker(this);
            // The component itself is the key that holds off shutdown. If blockShutdown refuses
            // it, workerThread is set but never started.
            if(this.blockShutdown(this)) {
                this.workerThread.start();
            }
        }
    }

    public SocketSystem getBridge() {
        // Created on first call without a lock, so the first call should come from a single
        // thread.
        if(this.socketSystem == null) {
            this.socketSystem = new SocketSystem(this.platform.getNetwork(), this);
        }

        return this.socketSystem;
    }

    @Override
    public boolean isAlive() {
        return this.clock.isValid();
    }

    public Runnable wrap(Runnable task) {
        return new SyncRunnable(this, task);
    }

    /** Runs the task later on the worker; callable from any thread. */
    public void post(Runnable task) {
        this.scheduleMT(task);
    }

    public static final Component create(AppBase platform, String name, int priority, SyncObject lock, SocketAddress2 scheduler) {
        // A null lock gets a fresh DefaultSyncObject. A null scheduler comes from the platform's
        // scheduler factory, built with 5 and the component name.
        SyncObject actualLock = lock == null?new DefaultSyncObject(platform):lock;
        SocketAddress2 actualScheduler = scheduler == null?platform.getSchedulerFactory().create(5, name):scheduler;
        return new Component(platform, name, priority, actualLock, actualScheduler);
    }

    /** Checks that the caller runs on this component's worker thread. */
    public void checkThread() {
        this.checkWorkingThread();
    }

    public void checkWorkingThread() {
        // A wrong thread only produces a log message through checkThread, so the caller goes on
        // running.
        if(!this.isWorkingThread()) {
            this.checkThread(null);
        }

    }

    public void scheduleDelayed(long delay, Runnable task) {
        this.checkWorkingThread();
        // Delays above 2592000000 ms only log a failed assertion; the task is still scheduled.
        if(delay > 2592000000L) {
            Assertions.logAssertion(false, "Attempt to schedule with a delay of " + DurationFormat.formatLong(delay));
        }

        // Negative delays are clamped to 0, so such a task is due at the current cached time.
        if(delay < 0L) {
            delay = 0L;
        }

        long dueTime;
        // Example: currentTime 500, delay 20 and lastScheduled 530 give 531, not 520, keeping the
        // new due time after lastScheduled.
        if(this.currentTime + delay > this.lastScheduled) {
            dueTime = this.currentTime + delay;
        } else {
            dueTime = this.lastScheduled + 1L;
        }

        this.timedQueue.put(task, new Long(dueTime));
    }

    @Override
    public void shutdownWithStatus(StopCause cause) {
        int previous = this.setStatusCode(10007);
        // Acts only on the first stop: a final status from NameTable or an earlier 10007 means
        // this is a repeat, and nothing happens.
        if(!NameTable.isFinal(previous) && previous != 10007) {
            LogFacade.logMessage(this + " was stopped", 15, "syncts");
            // A component still at 10003 has no worker, so it shuts down directly. A started one
            // gets a MainTask queued so that the shutdown runs on its worker.
            if(previous == 10003) {
                this.shutdownWithReason((ChannelOptions)cause);
            } else {
                this.scheduleMT(new MainTask(this, cause));
            }
        }

    }

    public void scheduleWithPriority(long time, int minDelay, Runnable task) {
        this.checkWorkingThread();
        // Example: time 100, currentTime 90 and minDelay 20 give 110; the result is then moved
        // past lastScheduled if needed.
        long dueTime = Math.max(time, this.currentTime + (long)minDelay);
        if(dueTime <= this.lastScheduled) {
            dueTime = this.lastScheduled + 1L;
        }

        this.timedQueue.put(task, new Long(dueTime));
    }

    public void dispatch(Shutdownable target) {
        // ensureStarted gives host a value first, because the listeners below use host.
        this.ensureStarted();
        this.checkWorkingThread();
        // Listeners are registered on both sides: on the host, and on the target.
        Runnable listener = Tasks.withNotifier(target, this.host);
        this.host.addShutdownListener(listener);
        target.addShutdownListener(Tasks.withNotifier(this.host, listener));
    }

    public static boolean hasPriority(Component component, int status) {
        // Compares the status code for equality; no priority value is involved.
        return component.hasStatus(status);
    }

    public static MonitorLock getAllComponentsKey() {
        return allComponentsKey;
    }

    public static Idler getIdler(Component component) {
        return component.idler;
    }

    public void scheduleImmediate(Runnable task) {
        this.checkWorkingThread();
        // No trace logging here, unlike the other scheduling entry points.
        this.immediateQueue.add(task);
    }

    public static long refreshTimeOf(Component component) {
        return component.refreshTime();
    }

    public static ComponentHook getHook(Component component) {
        return component.hook;
    }

    public AppBase getPlatform() {
        return this.platform;
    }

    public static void setSuspended(Component component, boolean suspended) {
        component.suspended = suspended;
    }

    @Override
    public String toString() {
        return "component \'" + this.name + "\'";
    }

    public static final Component create(AppBase platform, String name, int priority, SocketAddress2 scheduler) {
        return create(platform, name, priority, (SyncObject)null, scheduler);
    }

    public static boolean isSuspended(Component component) {
        return component.suspended;
    }

    public static void shutdownOf(Component component) {
        component.markShutDown();
    }

    public static final Component create(AppBase platform, String name, int priority) {
        return create(platform, name, priority, (SyncObject)null, (SocketAddress2)null);
    }

    public static boolean isReady(Component component) {
        return component.ready;
    }

    public void scheduleSelf() {
        // The component is passed twice, both as the owner and as the context of the task.
        this.scheduleImmediate(new ContextualTask(this, this));
    }

    public Stopper scheduleCancellable(Runnable task) {
        return new CancellableTask(this, task);
    }

    public void makeImmortal() {
        this.immortal = true;
    }

    public static HashMap getComponents() {
        return allComponents;
    }

    public static boolean failWith(Component component, ChannelOptions reason) {
        return component.shutdownWithReason(reason);
    }

    public boolean isWorkingThread() {
        return OctoThread.current() == this.workerThread;
    }

    public boolean isScheduled(Runnable task) {
        // Checking removes the task from timedQueue: the result is true if it was queued there,
        // and afterwards it is not.
        return this.timedQueue.remove(task) != null;
    }

    public static void verifyObject(Component component, Object value) {
        component.verify(value);
    }

    public static ReferenceCounter getIdSource() {
        return idSource;
    }

    public static boolean handleWith(Component component, ShutdownSource source, String message) {
        return component.shutdownFromWithMessage(source, message);
    }

    public static int getBusyCount(Component component) {
        return component.busyCount;
    }

    public static long getPendingTime(Component component) {
        return component.pendingTime;
    }

    public static SocketAddress2 getScheduler(Component component) {
        return component.scheduler;
    }

    public static void setReady(Component component, boolean ready) {
        component.ready = ready;
    }

    /**
     * The same lock object serves as both syncObject and idler, so waking the idler and queueing
     * cross-thread work synchronize on one monitor.
     */
    private Component(AppBase platform, String name, int priority, SyncObject lock, SocketAddress2 scheduler) {
        // The lock object becomes both syncObject and idler, so one object is guarded and waited
        // on.
        super(lock);
        this.resultCache = new HashMap(5);
        this.busyCount = 0;
        this.suspended = false;
        this.hook = new ErrorHandler(this);
        this.idling = false;
        this.sliceCounter = 0L;
        this.slices = 0L;
        this.tasksStarted = 0L;
        this.lastTask = null;
        this.lastSeenSlices = -1L;
        this.tracesLeft = 0;
        this.ready = false;
        this.busyLoopCount = 0;
        this.busyLoopHandler = Watchdog.INSTANCE;
        this.syncObject = lock;
        this.idler = lock;
        this.priority = priority;
        this.platform = platform;
        this.name = name;
        this.scheduler = scheduler;
        this.parent = null;
        // Sets the status that isStarted reads as not started and that start requires.
        this.setStatusCode(10003);
        // The tracker is created last, after every field it could read through this has been set.
        this.tracker = WatchdogThread.create(this);
    }

    /** Asserts that the caller runs on this component's thread. */
    public void assertInLoop() {
        this.checkWorkingThread();
    }

    /** Runs task in this component; usable from any thread. */
    public void execute(Runnable task) {
        this.scheduleMT(task);
    }

    public void schedule(Runnable task) {
        this.scheduleMT(task);
    }

    public void schedule(long delay, Runnable task) {
        this.scheduleDelayed(delay, task);
    }

    public void scheduleAt(long time, int minDelay, Runnable task) {
        this.scheduleWithPriority(time, minDelay, task);
    }

    /** Takes a task off every queue of this component, so that it does not run. */
    public void cancel(Runnable task) {
        this.checkWorkingThread();
        this.timedQueue.remove(task);
        this.taskQueue.remove(task);
        this.immediateQueue.remove(task);
        this.priorityQueues.remove(task);
        this.backgroundQueue.remove(task);
        // Only multiThreadQueue needs the lock, because it is the one queue other threads add to.
        synchronized(this.syncObject) {
            this.multiThreadQueue.remove(task);
        }
    }

    /** The socket is closed when this component completes. */
    public void register(ByteSink socket) {
        // The method reference captures this socket, so each registration adds its own hook.
        this.addCompletionHook(socket::close);
    }

    public Connection connectionFor(SocketFactory factory) {
        return this.lookup(factory);
    }

    /** Starts the component unless it has been started before. */
    public void ensureStarted() {
        // Not atomic: two threads calling at once can both see an unstarted component, and then
        // start logs the second call.
        if(!this.isStarted()) {
            this.start();
        }
    }

    public void start() {
        // Keeps an existing host; a new ComponentHost is made only when none was set.
        this.start(this.host != null ? this.host : new ComponentHost(this));
    }

    /** The component cannot shut down while it is being set up. */
    public void beginSetup() {
        // Each beginSetup must be matched by endSetup with the same SETUP key, or shutdown stays
        // blocked.
        this.blockShutdown(SETUP);
    }

    public void endSetup() {
        this.allowShutdown(SETUP);
    }

    /** The task this component runs (or ran last). */
    public Runnable getTopLevelTask() {
        return this.lastTask;
    }

    /**
     * Once its status is a shutdown code: the worker then runs what is left, stops the cached
     * connections and exits. The shutDown field instead makes the worker leave at once.
     */
    public boolean isShutDown() {
        return this.isShuttingDown();
    }

    public boolean hasStatus(int status) {
        return this.statusCode == status;
    }

    /**
     * Called as the worker exits, with the id start held the shutdown under: releasing it lets the
     * completion hooks run.
     */
    public void verify(Object value) {
        this.allowShutdown(value);
    }

    /** Set once the worker's timer no longer runs, so pending timed tasks are not reported. */
    public boolean timerStopped;

    /**
     * Read and written only through the static checkpoint accessors.
     */
    private long nextCheckpoint;

    /** The clock is refreshed after this many started tasks. */
    private static final int CHECKPOINT_INTERVAL = 100;

    public static long refreshTime(Component component) {
        return component.refreshTime();
    }

    public static ComponentHook getXhook(Component component) {
        return component.hook;
    }

    public static long getNextCheckpoint(Component component) {
        return component.nextCheckpoint;
    }

    public static void setNextCheckpoint(Component component, long tasks) {
        component.nextCheckpoint = tasks;
    }

    public static int getCheckpointInterval(Component component) {
        // Returns the shared constant; the component argument is not used.
        return CHECKPOINT_INTERVAL;
    }

    public static boolean shutdownWithCode(Component component, int code) {
        return component.shutdownWithCode(code);
    }

    public static boolean shutDown(Component component, int code) {
        // Same effect as the static shutdownWithCode above.
        return component.shutdownWithCode(code);
    }

    /**
     * One shared key string used by both beginSetup and endSetup.
     */
    private static final String SETUP = "setup";
}
