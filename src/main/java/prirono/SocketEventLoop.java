package prirono;

import prirono.util.ReadableBytes;

/**
 * Writes a buffer out to a socket and reports the resulting state.
 */
public final class SocketEventLoop extends AbstractPendingSet {
    public Runnable callback;
    private final Callback2 socket;
    private final ReadableBytes input;
    private final StatusListener pendingTask;

    /**
     * Starts in 40001. setEnabled(false) switches to 10006.
     */
    private int state = 40001;
    private long bytesRead;
    private boolean autoStart;
    /** The last code computed: 10000 while waiting for data. */
    private int status = 10000;
    /** Ends this loop when the source finishes; registered by addSource. */
    private Runnable sourceEnd;

    public SocketEventLoop(Callback2 socket, ReadableBytes input) {
        this(socket, input, false);
    }

    public SocketEventLoop(final Callback2 source, ReadableBytes input, boolean b) {
        super(source.getContext());
        pendingTask = new StatusUpdater(this);
        socket = source;
        this.input = input;
        addSource(source);

        // The assignment stores b in autoStart, and the source is watched only when b is true.
        if (autoStart = b) {
            watch(source);
        }
    }

    /**
     * Writes the buffered input to the socket until none is left; returns 10000 when the socket
     * takes no more now, otherwise the current state.
     */
    public int readPending() {
        int c;

        // Writes while input holds data. A write of 0 or less ends with 10000 (the rest waits
        // until the socket can take more), and only positive counts add to bytesRead. With nothing
        // buffered, the current state is returned.
        while (hasInput()) {
            c = socket.write(input);

            if (c <= 0) {
                return 10000;
            }

            bytesRead += c;
        }

        return state;
    }

    @Override
    public final void onStart() {
        int c = readPending();

        // Terminal codes end the loop through handleEvent, and computeState is skipped.
        if (NameTable.isTerminal(c)) {
            handleEvent(c);
            return;
        }

        computeState(c);

        // 10000 means no data yet, so pendingTask is attached to the socket to wait for more.
        if (status == 10000) {
            register(socket, pendingTask);
            return;
        }

        if (status == 10006 && callback != null) {
            callback.run();
        }
    }

    public final void setEnabled(boolean b) {
        // Either change calls flushIfNeeded, which reruns onStart only while status is 10006.
        state = b ? 40001 : 10006;
        flushIfNeeded();
    }

    public final void flushIfNeeded() {
        if (status == 10006) {
            onStart();
        }
    }

    public boolean hasInput() {
        return input.hasData();
    }

    private void handleEvent(int g) {
        // The socket is closed only with autoStart and code 40001. finish runs in every case.
        if (g == 40001 && autoStart) {
            // Close the socket.
            socket.close();
            unwatch(socket);
            removeSource(socket);
            if (socket instanceof ByteSink) CarefulSocketCloser.closeSocket((ByteSink) socket);
        }

        finish(g);
    }

    private int computeState(int c) {
        status = c;
        return c;
    }

    /** The loop ends (end of stream) when the source finishes. */
    private void addSource(Callback2 source) {
        sourceEnd = newDispatch(40103, "source finished");
        source.registerRunnable(sourceEnd);
    }

    private void removeSource(Callback2 source) {
        Runnable r = sourceEnd;
        sourceEnd = null;
        if (r != null) source.unregisterRunnable(r);
    }

    /** The handler is told when the source's status changes (null stops that). */
    public final void register(Callback2 source, Handler2 handler) {
        if (source instanceof ByteSink) ((ByteSink) source).setHandler(handler);
    }

    private void watch(Callback2 source) {
        register(source, pendingTask);
    }

    private void unwatch(Callback2 source) {
        register(source, null);
    }

    private void finish(int code) {
        if (NameTable.isShutdownCode(code)) shutdownWithCode(code);
    }

    public static Callback2 getSource(SocketEventLoop ps) {
        return ps.socket;
    }

    public static int getCurrentCode(SocketEventLoop ps) {
        return ps.status;
    }

    public static int computeState(SocketEventLoop ps, int c) {
        return ps.computeState(c);
    }

    public static void handleState(SocketEventLoop ps, int c) {
        ps.handleEvent(c);
    }
}
