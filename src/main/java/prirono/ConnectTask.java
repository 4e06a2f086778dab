/*
 * Runs one outgoing TCP connect for a request, handing the target and the request to the connector
 * configured on the owning socket system.
 */
package prirono;

public class ConnectTask implements Runnable
{
    private final SocketSystem owner;
    private final CancelableRequest flow;
    private final ConnectionRoute route;
    private final TcpAddress target;
    
    public ConnectTask(SocketSystem socketSystem, CancelableRequest con, ConnectionRoute route, TcpAddress tcp)
    {
        this.owner=socketSystem;
        this.flow=con;
        this.route=route;
        this.target=tcp;
    }
    @Override public void run()
    {
        owner.system.ensureStarted();
        // A request shut down while this task waited gets no connect attempt at all.
        if( flow.isShutdown() ) return;
        final TcpAddress local=route.local;
        if( local!=null )
        {
            owner.config.connector.connect(local.address,local.reuseAddr,target, flow);
        }
        else owner.config.connector.connect(null,false,target, flow);
    }
}
