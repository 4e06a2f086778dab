/*
 * A read operation over an Observable, with a buffer and low and high bounds on the size. onStart
 * resets its PollLoop handler and attaches it to the source only while the operation is active.
 * The constructor requires low not to exceed high. Static accessors let other code read or change
 * the buffer, the bounds and the source by passing the operation in.
 */
package prirono;

import prirono.util.OctoBuffer;

final public class OperationRead extends AbstractPendingSet
{
	/**
	 * One PollLoop per operation, bound to it when the object is built.
	 */
	private final Observer2 handler = new PollLoop(this);
	private final Observable source;
	private OctoBuffer buffer;
	private int low;
	private int high;

    public void onEmpty()
    {
    }

    public OperationRead(Observable source, int size)
    {
        // The starting buffer is capped at 64 while both bounds equal size. Example: size 200
        // gives a 64-capacity buffer with low and high at 200, and size 10 gives a 10-capacity
        // buffer.
        this(source, new OctoBuffer(size < 64?size:64), size, size);
    }

    @Override
    public final void onStart()
    {
        // The reset comes first, so a restart does not carry over the handler's earlier state.
        this.handler.reset();
        if(this.isActive()) {
            this.attachListener(this.source, this.handler);
        }

    }

    public OctoBuffer getBuffer() {
        return this.buffer;
    }

    /** Ends the read with the code (40001 when enough was read); false if it had ended. */
    private boolean canAccept(int code) {
        return shutdownWithCode(code);
    }

    public boolean isSuccess() {
        return succeeded();
    }

    public String getErrorText() {
        return getReasonText();
    }

    /** Runs the task once the read has ended. */
    public void onDone(Runnable task) {
        registerCompleted(task);
    }

    /** Ends the read if it has not completed within millis. */
    public void setTimeout(int millis) {
        scheduleAfter(millis);
    }

    public static OctoBuffer getBuffer(OperationRead operation) {
        return operation.buffer;
    }

    public static void setLow(OperationRead operation, int low) {
        operation.low = low;
    }

    public OperationRead(Observable source, OctoBuffer buffer, int low, int high) {
        super(source.getOwner());
        // Low above high fails the assertion before any field is set.
        if(low > high) {
            Assertions.assertTrueOrThrow(false, "prirono.syncexec2.operations.OperationRead.java(OperationRead.java:69)");
        }
        this.source = source;
        this.buffer = buffer;
        this.low = low;
        this.high = high;
        // The source is tracked as soon as the operation is built, before onStart attaches the
        // handler.
        this.track(source);
    }

    public static int getHigh(OperationRead operation) {
        return operation.high;
    }

    public static int getLow(OperationRead operation) {
        return operation.low;
    }

    public static void setHigh(OperationRead operation, int high) {
        operation.high = high;
    }

    public final OctoBuffer getBufferOf() {
        return this.buffer;
    }

    public static boolean accepts(OperationRead operation, int value) {
        return operation.canAccept(value);
    }

    public static Observable getSource(OperationRead operation) {
        return operation.source;
    }
}
