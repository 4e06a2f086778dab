/*
 * Runs once an incoming connection's subport read completes. A failed read is logged when verbose
 * and the connection is closed. Otherwise a 16-bit subport is taken from the start of the buffer
 * and looked up in the dispatcher's registrations under its lock. The connection is then attached
 * to the registered AbstractHandler2 or closed. When autoGreetPort is 0 or more, the subport must
 * match it exactly and the buffer is not passed on.
 */
package prirono;

import prirono.util.OctoBuffer;

public class IncomingPortHandler implements Runnable {
    private final OperationRead socket;

    public final PrefixDispatcher router;

    private final ByteSink connection;

    /**
     * Negative disables the autogreet check.
     */
    private final int autoGreetPort;

    @Override
    public void run() {
        if (!socket.isSuccess()) {
            if (PrefixDispatcher.getDispatcher(router).settings.verbose)
                Log.logMessage(
                    connection.describe() + " --> " + PrefixDispatcher.getAddress(router)
                        + ": couldn't read port number: "
                        + socket.getErrorText(),
                    15,
                    "socksys"
                );
            connection.close();
            return;
        }

        OctoBuffer cbuf = socket.getBuffer();
        // getShort yields a signed value, so subports above 0x7FFF are negative here; the
        // autogreet comparison masks with 0xFFFF.
        short subport = cbuf.getShort(0);
        Object obj;

        synchronized (PrefixDispatcher.getLock(router)) {
            // On a miss, falls back to the key 0x186A0 (100000) plus the subport's high byte. For
            // example, subport 0x0305 tries 100003.
            obj = (PrefixDispatcher.getRegistrations(router).get(new Integer(subport)));
            if (obj == null)
                obj =
                    PrefixDispatcher.getRegistrations(router).get(
                        new Integer(0x186A0 + ((subport >> 8) & 255))
                    );
        }

        // Also taken when nothing is registered, since null is not an instance.
        if (!(obj instanceof AbstractHandler2)) {
            if (PrefixDispatcher.getDispatcher(router).settings.verbose)
                Log.logAt(
                    obj,
                    "Rejecting " + connection.describe() + " --> " + PrefixDispatcher.getAddress(router)
                        + ": no listener bound on subport "
                        + subport,
                    15,
                    "socksys"
                );

            connection.close();
        } else {
            AbstractHandler2 handler = (AbstractHandler2) obj;

            // an auto-greeted connection must carry the expected subport
            if (autoGreetPort >= 0) {
                // Once autogreeted, the handler receives no pre-read buffer.
                cbuf = null;

                if ((subport & 0xFFFF) != autoGreetPort) {
                    Log.logMessage(
                        "Aborting "
                            + connection.describe()
                            + " --> "
                            + PrefixDispatcher.getAddress(router)
                            + ": We autogreeted "
                            + autoGreetPort
                            + " but they sent "
                            + subport,
                        15,
                        "socksys"
                    );
                    connection.close();
                    return;
                }
            }
            // cbuf is the read buffer, or null in the autogreet case.
            connection.attach(handler.owner, cbuf, handler);
        }
    }

    public IncomingPortHandler(
        PrefixDispatcher dispatcher,
        OperationRead socket,
        ByteSink connection,
        int autoPort
    ) {
        this.router = dispatcher;
        this.socket = socket;
        this.connection = connection;
        autoGreetPort = autoPort;
    }
}
