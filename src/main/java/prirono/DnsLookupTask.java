/*
 * Resolves each pending name of a DnsResolver in one blocking operation and stores the resulting
 * addresses per name in the resolver's getFailedAddresses map.
 */
package prirono;

import java.net.UnknownHostException;

import prirono.collect.util.IIterator;

public class DnsLookupTask extends BlockingOperation{
  public DnsLookupTask(DnsResolver lookup,Component process,String name){
    super(process,name);
    this.lookup=lookup;
  }

  @Override
  public ChannelOptions computeResult(){
    IIterator it=DnsResolver.getPendingNames(lookup).listIterator();
    // Each result must be non-null and non-empty and have a non-null first address. An unknown
    // host is only logged, so that name gets no entry and the task still returns OK.
    while(it.hasNext()){
      String n=(String)it.next();
      try{
        IpAddress[] addr=BaseEndpoint.resolve(n);
        Assertions.checkNotNullWithMessage(addr,"Null for "+n);
        if(addr.length<=0){
          Assertions.checkInvariant(false,"prirono.syncexec2.operations.OperationDNS.java(OperationDNS.java:170)");
        }
        if(addr[0]==null){
          Assertions.checkInvariant(false,"prirono.syncexec2.operations.OperationDNS.java(OperationDNS.java:171)");
        }
        DnsResolver.getFailedAddresses(lookup).put(n,BaseEndpoint.toAddresses(addr));
      }
      catch(UnknownHostException e){
        LogFacade.logMessage("Could not lookup "+n+": "+e,15,"DNSlookup");
      }
    }
    return Status2.OK;
  }

  public final DnsResolver lookup;

  /** Runs r once the lookup has finished. */
  public final boolean addCompletion(Runnable r){
    return registerCompleted(r);
  }
}
