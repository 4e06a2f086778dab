package prirono;

import java.util.ArrayList;

import prirono.util.OctoBuffer;

/**
 * An outgoing connection request made through a HandlerFactory. It is pending until it either
 * gets its socket (connected) or fails with a reason; either way the hooks registered with it
 * then run once, on the owner's component. Cancelling it stops the connect operation and closes
 * a socket it already holds.
 */
public class CancelableRequest implements Cancellable, ShutdownTarget {
    /** The socket system the request was made in. */
    public final SocketSystem environment;
    public final SocketSystem socketSystem;
    /** The node the connection is made to. */
    public final HandlerFactory target;
    /** Bytes to send first once connected (e.g. stream prefixes), or null. */
    private final OctoBuffer message;

    private ConnectOperation2 operation;
    private ByteSink connection;
    private boolean connected;
    /** Null while pending. */
    private ChannelOptions reason;
    private int level = -1;

    private final ArrayList<Runnable> hooks = new ArrayList<>();
    private final ArrayList<Runnable> cleanups = new ArrayList<>();
    private final ArrayList<ConnectionNode> hops = new ArrayList<>();
    private final ArrayList<Cancellable> linked = new ArrayList<>();
    private final ArrayList<AbstractPendingSet> tracked = new ArrayList<>();

    public CancelableRequest(SocketSystem owner, HandlerFactory target, OctoBuffer message) {
        this.environment = owner;
        this.socketSystem = owner;
        this.target = target;
        this.message = message;
    }

    public CancelableRequest(SocketSystem owner, HandlerFactory target) {
        this(owner, target, null);
    }

    /** A request that has already failed with code. */
    public static CancelableRequest failed(SocketSystem owner, HandlerFactory target, int code) {
        CancelableRequest request = new CancelableRequest(owner, target);
        request.fail(code);
        return request;
    }

    /** The component the request's hooks run in. */
    public final Component loop() {
        return environment.system;
    }

    /** The clock timeouts of this request are scheduled on. */
    public final Component timer() {
        return environment.system;
    }

    /** Runs task in the request's component (from any thread). */
    public final boolean schedule(Runnable task) {
        return loop().scheduleMT(task);
    }

    public final void setOperation(ConnectOperation2 op) {
        this.operation = op;
    }

    /** Records a node the connection passes through (outermost last). */
    public final void addHop(ConnectionNode hop) {
        hops.add(hop);
    }

    public final boolean isShutdown() {
        return reason != null;
    }

    public final boolean isStopped() {
        return reason != null;
    }

    /** True once the request succeeded and its socket has not been taken. */
    public final boolean isConnected() {
        return connected && connection != null;
    }

    /** Why the request ended; null while pending. */
    public final ChannelOptions getReason() {
        return reason;
    }

    /** The connected socket (stays with the request). */
    public final ByteSink getSink() {
        return connection;
    }

    /** Hands the connected socket over to the caller; the request keeps no reference to it. */
    public final ByteSink takeConnection() {
        ByteSink socket = connection;
        connection = null;
        return socket;
    }

    public final void onConnected(ByteSink socket) {
        setConnection(socket);
    }

    /**
     * The socket is connected: the pending message goes out first, then the request completes.
     * A request that already ended closes the late socket.
     */
    public final void setConnection(ByteSink socket) {
        if (reason != null) {
            socket.close();
            return;
        }
        connection = socket;
        connected = true;
        if (message != null && message.size() > 0) {
            socket.write(message.viewAll());
        }
        finish(Status2.OK);
    }

    /** Runs hook once the request has ended (at once if it already has). */
    public final void onDone(Runnable hook) {
        if (hook == null) return;
        if (reason != null) {
            schedule(hook);
        } else if (!hooks.contains(hook)) {
            hooks.add(hook);
        }
    }

    /**
     * Runs hook only if the request ends without a connection (it fails or is cancelled), e.g. to
     * stop a connect still in progress; a connected request drops it.
     */
    public final void addCleanup(Runnable hook) {
        if (hook == null) return;
        if (reason == null) {
            if (!cleanups.contains(hook)) cleanups.add(hook);
        } else if (!connected) {
            schedule(hook);
        }
    }

    public final void registerCallback(Runnable hook) {
        addCleanup(hook);
    }

    /** The request ends with the given failure reason. */
    public final void registerCallback(ChannelOptions failure) {
        finish(failure);
    }

    /** The hook that continues the caller's work once the request ended. */
    public final void setCallback(Runnable callback) {
        onDone(callback);
    }

    public final void setListener(Runnable listener) {
        onDone(listener);
    }

    public final void fail(int code) {
        finish(ShutdownReasons.reasonForCode(code));
    }

    /** Fails with the status of the operation that failed, tagged with where it failed. */
    public final void failWith(Message2 source, String tag) {
        finish(ShutdownReasons.reasonWithMessage(source, tag));
    }

    /** Fails with the reason another request ended with. */
    public final void failFrom(CancelableRequest other, String tag) {
        ChannelOptions why = other.getReason();
        finish(why != null ? why : ShutdownReasons.textReason(40099, tag + ": no connection"));
    }

    /** Ends the request with the status of message; false if it had already ended. */
    public final boolean deliver(Message2 message, String endpointNameOrNull) {
        if (reason != null) return false;
        failWith(message, endpointNameOrNull);
        return true;
    }

    /**
     * The peer acknowledged a prefix level. It must be the level the request was made for
     * (its target's prefix); otherwise the request fails with 40003.
     */
    public final boolean handleLevel(int acknowledged) {
        if (reason != null) return false;
        int expected = target instanceof PrefixStream ? ((PrefixStream) target).prefix : acknowledged;
        if (acknowledged != expected) {
            fail(40003);
            return false;
        }
        level = acknowledged;
        return true;
    }

    /** Ends a pending request with code, stopping its connect and closing its socket. */
    public final void stop(int code) {
        if (reason != null) return;
        finish(ShutdownReasons.reasonForCode(code));
    }

    /** Cancelling this request also cancels the linked one. */
    public final void linkTo(Cancellable other) {
        linked.add(other);
    }

    /** An operation done for this request; it is cancelled when the request fails. */
    public final void track(AbstractPendingSet task) {
        tracked.add(task);
    }

    @Override
    public void cancel() {
        stop(40025);
    }

    @Override
    public void shutdown() {
        cancel();
    }

    @Override
    public void shutdownWithStatus(StopCause cause) {
        if (reason != null) return;
        finish(cause);
    }

    @Override
    public void handleEvent(StopCause cause) {
        shutdownWithStatus(cause);
    }

    /** Sets the final reason once and runs the hooks. A failure releases what the request holds. */
    private void finish(ChannelOptions why) {
        if (reason != null) return;
        reason = why;
        if (!connected) {
            ConnectOperation2 op = operation;
            if (op != null && op.connection != null) {
                op.connection.close();
            }
            ByteSink socket = connection;
            connection = null;
            if (socket != null) socket.close();
            for (int i = 0; i < tracked.size(); i++) tracked.get(i).cancelTasks();
            for (int i = 0; i < linked.size(); i++) linked.get(i).cancel();
            for (int i = 0; i < cleanups.size(); i++) schedule(cleanups.get(i));
        }
        cleanups.clear();
        operation = null;
        for (int i = 0; i < hooks.size(); i++) schedule(hooks.get(i));
        hooks.clear();
    }

    @Override
    public String toString() {
        return "Request " + target + (hops.isEmpty() ? "" : " via " + hops)
                + (reason == null ? " (pending)" : connected ? " (connected)" : " (" + reason + ")")
                + (level >= 0 ? " level " + level : "");
    }
}
