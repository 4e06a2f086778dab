/*
 * Keeps at most one handler each for accept, connect, read and write on a selectable socket, plus
 * an interest bitmask showing which are registered. Each register or deregister updates the mask
 * and passes any change to applyInterest, which subclasses implement. The selector sets readyOps
 * and calls dispatchReady. Read and write handlers must report their work through markHandled, or
 * they are dropped as busy loops. close drops every handler and all interest.
 */
package prirono;

public abstract class SocketHandler extends SelectableBase implements InterestHandler, ContextBound {

    private final Component context;
    private Observer2 readHandler = null;
    private Handler2 writeHandler = null;
    private Runnable acceptHandler = null;
    private Runnable connectHandler = null;

    /**
     * readyOps holds the bits from the last select. handledOps gathers the bits marked during a
     * single handler call.
     */
    private int readyOps = 0;
    private int interestOps = 0;
    private int handledOps;
    /**
     * Only registerRead and registerWrite check this flag.
     */
    private boolean closed = false;

    public SocketHandler(Component context) {
        this.context = context;
    }

    public final int getInterestOps() {
        return interestOps;
    }

    public final void registerRead(Observer2 handler) {
        if (closed) {
            return;
        }
        // A different handler already in the slot is logged and replaced.
        warnReplace(readHandler, handler, "reading");
        readHandler = handler;
        updateInterest(interestOps | 4);
    }

    public final void deregisterAccept(Runnable handler) {
        warnDeregister(acceptHandler, handler, "accepting");
        acceptHandler = null;
        // Clears only bit 1, leaving the other interests as they were.
        int newOps = interestOps & ~1;
        updateInterest(newOps);
    }

    public final void deregisterRead(Observer2 handler) {
        // If another handler is current, the mismatch is logged, but the slot is cleared anyway.
        warnDeregister(readHandler, handler, "reading");
        readHandler = null;
        int newOps = interestOps & ~4;
        updateInterest(newOps);
    }

    public final void registerWrite(Handler2 handler) {
        if (closed) {
            return;
        }
        warnReplace(writeHandler, handler, "writing");
        writeHandler = handler;
        updateInterest(interestOps | 8);
    }

    public final void deregisterWrite(Handler2 handler) {
        warnDeregister(writeHandler, handler, "writing");
        writeHandler = null;
        int newOps = interestOps & ~8;
        updateInterest(newOps);
    }

    public final void registerConnect(Runnable handler) {
        warnReplace(connectHandler, handler, "connect");
        connectHandler = handler;
        updateInterest(interestOps | 2);
    }

    public final void deregisterConnect(Runnable handler) {
        warnDeregister(connectHandler, handler, "connect");
        connectHandler = null;
        int newOps = interestOps & ~2;
        updateInterest(newOps);
    }

    public final void registerAccept(Runnable handler) {
        warnReplace(acceptHandler, handler, "accepting");
        acceptHandler = handler;
        updateInterest(interestOps | 1);
    }

    public abstract void applyInterest(int newOps);

    public final void setReadyOps(int ops) {
        readyOps = ops;
    }

    public final void markOperation(int ops) {
        markHandled(ops);
    }

    public final void markHandled(int ops) {
        // Bits add up until dispatchReady resets them before the next read or write call.
        this.handledOps = ops | handledOps;
    }

    // bits: 1 accept, 2 connect, 4 read, 8 write
    public final void dispatchReady() {
        // The handlers run in this order: accept, connect, read, write. Each runs only if it is
        // present and its ready bit is set.
        if (acceptHandler != null && (readyOps & 1) != 0) {
            acceptHandler.run();
        }
        if (connectHandler != null && (readyOps & 2) != 0) {
            connectHandler.run();
        }
        if (readHandler != null && (readyOps & 4) != 0) {
            Observer2 handler = readHandler;
            // The reset makes only this call's marks count. For example, if a read handler marks
            // only 8, bit 4 stays clear and the handler is deregistered.
            handledOps = 0;
            handler.onReady();
            // If the handler already deregistered or replaced itself during the call, there is no
            // warning and nothing is removed.
            if ((handledOps & 4) == 0 && readHandler == handler) {
                LogFacade.logMessage(handler + " was run for reading, but did nothing (only " + handledOps + ") to justify it. Busy loop threatens!", 5, "OSK2");
                deregisterRead(handler);
            }
        }
        if (writeHandler != null && (readyOps & 8) != 0) {
            Handler2 handler = writeHandler;
            handledOps = 0;
            handler.onReady();
            if ((handledOps & 8) == 0 && writeHandler == handler) {
                LogFacade.logMessage(handler + " was run for writing, but did nothing (only " + handledOps + ") to justify it. Busy loop threatens!", 5, "OSK2");
                deregisterWrite(handler);
            }
        }
    }

    public final void close() {
        // Unlike updateInterest, close always calls applyInterest(0), even when the mask was
        // already 0.
        closed = true;
        acceptHandler = null;
        connectHandler = null;
        readHandler = null;
        writeHandler = null;
        interestOps = 0;
        applyInterest(0);
    }

    private void updateInterest(int newOps) {

        // An unchanged mask does not call applyInterest.
        if (newOps != interestOps) {
            interestOps = newOps;
            applyInterest(newOps);
        }
    }

    private void warnReplace(Object oldHandler, Object newHandler, String purpose) {
        if (oldHandler != null && oldHandler != newHandler) {
            LogFacade.logMessage(oldHandler + " already interested in " + purpose + ". Discards in favor of " + newHandler, 5, "OSK2");
        }
    }

    private void warnDeregister(Object handlers, Object handler, String purpose) {
        // Logged only when both handlers are non-null and they differ.
        if (handler != null && handlers != handler && handlers != null) {
            LogFacade.logMessage("Attempt to deregister " + handler + " for interest " + purpose + ", but current handler is " + handlers, 138, "OSK2");
        }
    }

    public final String describe() {
        prirono.util.TextBuilder t = new prirono.util.TextBuilder(this + "\ninterest: " + interestOps + ", ready: " + readyOps);
        if (readHandler != null) {
            t.appendString("\nreadHandler: ").append(readHandler);
        }
        if (writeHandler != null) {
            t.appendString("\nwriteHandler: ").append(writeHandler);
        }
        if (acceptHandler != null) {
            t.appendString("\nacceptHandler: ").append(acceptHandler);
        }
        if (connectHandler != null) {
            t.appendString("\nconnectHandler: ").append(connectHandler);
        }
        return t.toString();
    }

    public final boolean assertNoInterests(String operation) {
        // With no live interest this returns false. Otherwise it logs the full state, closes the
        // socket and returns true.
        if (interestOps == 0) {
            return false;
        }
        LogFacade.logMessage(describe(), 15, "OSK2");
        LogFacade.logMessage("Attempt " + operation + " on socket with live interests", 5, "OSK2");
        close();
        return true;
    }

    @Override
    public final Component getContext() {
        return context;
    }

}
