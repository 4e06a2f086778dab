package prirono;

/** Moves the failed addresses into the resolved map and triggers the final status */
public class MapFlushTask implements Runnable
{
    public final DnsResolver owner;

    public MapFlushTask( DnsResolver imu )
    {
        owner=imu;
    }

    @Override
    public void run()
    {
        // Failures are put into the resolved map before the final status is triggered.
        DnsResolver.getResolvedAddresses(owner).putAll(DnsResolver.getFailedAddresses(owner));
        DnsResolver.triggerFinalStatus(owner);
    }
}
