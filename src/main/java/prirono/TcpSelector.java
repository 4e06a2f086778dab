/*
 * A ShutdownController that runs a TCP select loop. It owns a Session, an ItemQueue and a
 * TimerQueue, and opens sockets and listeners through the owner's channel factory. run sends each
 * selected key to its ConnectOperation and then fires due timers. Other threads hand it work
 * through enqueue, which queues the task under selectLock and wakes the selector. On shutdown, the
 * interrupt handle is aborted and every registered connection is shut down under selectLock before
 * the base shutdown continues.
 */
package prirono;

import java.io.IOException;

import prirono.collect.util.Collection;
import prirono.collect.util.IIterator;
import prirono.collect.util.KeySet;
import prirono.util.TimerQueue;

public final class TcpSelector extends ShutdownController implements Runnable, Connection {

    public final TcpSocketFactory config;
    public final SocketSystemCore socketSystem;
    public Session selectLoop;
    public final ItemQueue tcpNet;

    public final ChannelFactory netFactory;
    /** The owner, the component this selector's sockets belong to. */
    public final Component context;
    private static final ChannelOptions fatalStatus = ShutdownReasons.of(40107, "Fatal problem with TcpSelector");

    public static ChannelOptions getFatalStatus() {
        return fatalStatus;
    }
    
    public TcpSelector(TcpSocketFactory configured, Component owner) throws IOException {
        super(owner);
        this.context = owner;

        this.config = configured;
        this.netFactory = configured.source;
        socketSystem = owner.getBridge().core;
        tcpNet = new ItemQueue(owner);
        // As children, the queue and timers stop together with the selector.
        this.addChild(tcpNet);
        this.addChild(timers);
        selectLoop = new Session(this);
        // The selector holds back its own completion until allowShutdown(this) is called. If it is
        // already stopped, the session is never started.
        if (!this.addPreventor(this)) {
            return;
        }
        selectLoop.start();
    }

    /**
     * Field initializers run after super(owner) and before the constructor body, so toString can
     * already read owner here.
     */
    public final MonitorLock selectLock = MonitorLock.forNamed(this+" select");
    private SelectBase wakeupHandle;
    private SelectBase interruptHandle;
    public LocatedInput selectListener;
    public Collection selectedKeys;
    public RunnableRegistry pendingTasks;
    
    public boolean selecting = false;
    
    @Override
    public void shutdown(StopCause cause) {
        if (isRunning()) {
            // Marks the selector as stopping and wakes the select call before stopping, so a
            // blocked select notices.
            setRunningStatus(10007);
            wake();
            stop(cause);
        }
    }

    private void wake() {
        if (interruptHandle != null) {
            interruptHandle.wakeup();
        }
    }

    private void enqueueTask(Runnable deferred) {
        synchronized (selectLock) {
            // The registry is created on first use. The wakeup is sent only once a wakeup handle
            // has been set.
            if (pendingTasks == null) {
                pendingTasks = new RunnableRegistry();
            }
            pendingTasks.add(deferred);
            if (wakeupHandle != null) {
                wakeupHandle.wakeup();
            }
        }
    }

    /**
     * Set before the constructor body runs, so addChild(timers) there receives a non-null queue.
     */
    public final TimerQueue timers = new TimerQueue();
    public final KeySet registered = new KeySet();

    @Override
    public Object filterShutdownReason(int reasonCode, Object r) {
        synchronized (selectLock) {
            // The status is set under the lock before the abort, so a woken loop already sees the
            // shutdown.
            setStatus(reasonCode, r);
            if (interruptHandle != null) {
                interruptHandle.abort();
            }
            for (Object conn : registered.keys()) {
                ConnectOperation scheduledConnection = (ConnectOperation) conn;
                scheduledConnection.shutdown(getStatus());
                // A value of -1 sets every ready bit, so each handler still attached to the
                // connection runs once.
                scheduledConnection.setReadyOps(-1);
                scheduledConnection.dispatchReady();
            }
        }

        // The base returns r unchanged. Because the status is already set, doShutdown skips its
        // own setStatus and goes straight to the hooks.
        return super.filterShutdownReason(reasonCode, r);
    }

    public boolean inSelect = false;

    @Override
    public void run() {

        LocatedInput listener = this.selectListener;
        if (listener != null) {
            // The listener gets the number of selected keys before any of them are dispatched.
            listener.onSelected(selectedKeys.size());
        }
        inSelect = true;

        IIterator  it = selectedKeys.iterator();
        // If shutdown starts partway through, the remaining keys are skipped.
        while (it.hasNext() && !isShutdown()) {
            SelectionHandle ready = (SelectionHandle) it.next();
            // Each key's attachment must be a ConnectOperation; any other type fails the cast.
            SocketHandler handler = (ConnectOperation) ready.attachment();
            handler.setReadyOps(ready.readyOps());

            handler.dispatchReady();
        }
        inSelect = false;
        // selectedKeys is cleared after dispatch, so each run needs a fresh set.
        selectedKeys = null;
        timers.runDue();
    }

    public Component context() {
        return context;
    }

    /** Stops the selector with the status; false if it was already stopping. */
    public boolean stop(ChannelOptions status) {
        return shutdownWithReason(status);
    }

    /** A client socket that is not bound yet. */
    public TcpSocket createSocket() throws IOException {
        // Opens an unbound channel through openServerChannel.
        return openServerChannel();
    }

    /** A client socket bound to the local endpoint, reusing the address if asked to. */
    public TcpSocket createSocketFrom(boolean reuseAddress, Endpoint local) throws IOException {
        return openChannel(reuseAddress, local);
    }

    public static boolean stopWith(TcpSelector t, ChannelOptions status) {
        return t.stop(status);
    }

    public static void enqueue(TcpSelector t, Runnable o) {
        t.enqueueTask(o);
    }

    public static SelectBase getWakeupHandle(TcpSelector t) {
        return t.wakeupHandle;
    }

    public static void allowShutdownFor(TcpSelector t, Object matcher) {
        t.allowShutdown(matcher);
    }

    public TcpSocket openServerChannel() throws IOException {

        // The socket is built from the factory's openUnbound.
        return new TcpSocket(this, netFactory.openUnbound(socketSystem), false);
    }

    public static void setWakeupHandle(TcpSelector t, SelectBase handle) {
        t.wakeupHandle = handle;
    }

    public static void wakeSelectorOf(TcpSelector t) {
        t.wake();
    }

    public String toString() {
        // Uses the owner field inherited from the base component.
        return "TCP selector for "+owner;
    }

    public TcpSocket openChannel(boolean blocking, Endpoint ep) throws IOException {

        return new TcpSocket(this, netFactory.openSocket(socketSystem, blocking, ep), false);
    }


    public ListeningSocket openDatagram(Endpoint ipEndpoint, boolean blocking) throws IOException {

        // Wraps the factory's listener channel in a ListeningSocket.
        return new ListeningSocket(this, netFactory.openListener(socketSystem, ipEndpoint, blocking));
    }

    public static void setInterruptHandle(TcpSelector t, SelectBase handle) {
        t.interruptHandle = handle;
    }
}
