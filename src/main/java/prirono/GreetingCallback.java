package prirono;

import prirono.util.OctoBuffer;

/**
 * Runs when the 2-byte greeting of an incoming stream has been read (or could not be): the
 * greeting names the stream prefix, and the connection goes to the handler registered for it. If
 * this side already sent a prefix, the peer must answer with the same one.
 */
public final class GreetingCallback implements Runnable {
    private final PrefixDispatcher router;
    private final StreamGreeter greeter;
    private final ByteSink connection;
    /** The prefix this side sent, or -1. */
    private final int sentPrefix;

    public GreetingCallback(PrefixDispatcher router, StreamGreeter greeter, ByteSink connection, int sentPrefix) {
        this.router = router;
        this.greeter = greeter;
        this.connection = connection;
        this.sentPrefix = sentPrefix;
    }

    @Override
    public void run() {
        if (!greeter.isComplete()) {
            LogFacade.logMessage(connection.describe() + " --> " + PrefixDispatcher.getAddress(router)
                    + ": no stream prefix received", 15, "socksys");
            connection.close();
            return;
        }
        OctoBuffer greeting = greeter.getGreeting();
        short prefix = greeting.getShort(0);
        Object handler;
        // An exact prefix wins; otherwise the handler registered for the prefix's high byte.
        synchronized (PrefixDispatcher.getLock(router)) {
            handler = PrefixDispatcher.getRegistrations(router).get(Integer.valueOf(prefix));
            if (handler == null) {
                handler = PrefixDispatcher.getRegistrations(router).get(Integer.valueOf(0x186A0 + ((prefix >> 8) & 255)));
            }
        }
        if (!(handler instanceof AbstractHandler2)) {
            LogFacade.logMessage("Rejecting " + connection.describe() + " --> " + PrefixDispatcher.getAddress(router)
                    + ": no listener bound on prefix " + prefix, 15, "socksys");
            connection.close();
            return;
        }
        if (sentPrefix >= 0 && (prefix & 0xFFFF) != sentPrefix) {
            LogFacade.logMessage("Aborting " + connection.describe() + " --> " + PrefixDispatcher.getAddress(router)
                    + ": we sent " + sentPrefix + " but they sent " + prefix, 15, "socksys");
            connection.close();
            return;
        }
        AbstractHandler2 target = (AbstractHandler2) handler;
        // A greeting answered to our own prefix carries no data for the handler.
        connection.attach(target.owner, sentPrefix >= 0 ? null : greeting, target);
    }
}
