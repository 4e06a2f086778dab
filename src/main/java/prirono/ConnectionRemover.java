/*
 * Removes one component from a watchdog's registry and clears the watchdog's active component if
 * it is that same one, doing both under the watchdog's lock.
 */
package prirono;

public class ConnectionRemover implements Stopper
{
    public final WatchdogThread owner;
    private final Component connection;

    public ConnectionRemover( WatchdogThread socksys, Component pxc )
    {
        owner=socksys;
        connection=pxc;
    }

    @Override public void run()
    {
        synchronized(WatchdogThread.getLock(owner)) {
            WatchdogThread.getRegistry(owner).remove(connection);
            if (WatchdogThread.getActive(owner) == connection) WatchdogThread.setActive(owner,null);
        }
    }
}
