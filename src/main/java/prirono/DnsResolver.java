/*
 * Resolves a collection of hosts to IP addresses as an AsyncTask. The constructor sorts each
 * entry. Endpoints, IP addresses and numeric host strings go straight into resolvedAddresses,
 * while names that need a lookup are queued in pendingNames. onStart then starts one DnsLookupTask
 * child for the queue, with a MapFlushTask registered on its completion. The resolver stops as
 * COMPLETED if any address was found, and with noAddressesStatus otherwise. The static accessors
 * give the lookup code the live maps and the queue.
 */
package prirono;

import prirono.collect.util.Collection;
import prirono.collect.util.DoublyLinkedList;
import prirono.collect.util.HashMap;
import prirono.collect.util.IIterator;
import prirono.collect.util.KeySet;
import prirono.collect.util.MMapIterator;

public final class DnsResolver extends AsyncTask {

    private final DoublyLinkedList pendingNames;
    /**
     * The stop status used when no entry produced an address.
     */
    public final static ChannelOptions noAddressesStatus = ShutdownReasons.of(40017);
    /**
     * Keys are the input entry, or the host string for numeric hosts, and values are IpAddress
     * arrays. Nothing here fills failedAddresses.
     */
    private final HashMap resolvedAddresses = new HashMap(5);
    private final HashMap failedAddresses = new HashMap(5);

    public DnsResolver(Component owner, Collection c) {
        super(owner);
        // An empty input stops at once with noAddressesStatus, because no address was added.
        // pendingNames stays null, which onStart allows for.
        if (c.isEmpty()) {
            pendingNames = null;
            setFinalStatus();
            return;
        } else {
            pendingNames = new DoublyLinkedList();
			IIterator  it=c.iterator();
			while(it.hasNext()){
				Object next=it.next();
				// Null entries and unsupported types are logged and skipped, so they never reach
				// either map.
				if(next==null){
					LogFacade.logMessage("Asked to lookup null address", 5, "DNSlookup");
					continue;
				}
				String host;
				if(next instanceof HostPort) {
					host=((HostPort)next).getHost();
				}else if(next instanceof OctoUrl){
					host=((OctoUrl)next).getHost();
				}else if(next instanceof Endpoint) {
					resolvedAddresses.put(next, new IpAddress[]{((Endpoint)next).getAddress()});
					continue;
				}else if(next instanceof IpAddress) {
					resolvedAddresses.put(next, new IpAddress[]{(IpAddress)next});
					continue;
				}else if(!(next instanceof String)) {
					LogFacade.logMessage("Unsupported type "+next.getClass().getCanonicalName(), 5, "DNSlookup");
					continue;
				}else{
					host=(String) next;
				}
				// A numeric host is parsed directly. If parsing throws OctoException, the host
				// falls through to pendingNames and is looked up like a name.
				if(AddressUtil.isNumeric(host)){
					try {
						IpAddress ipa = new IpAddress(host);
						resolvedAddresses.put(host, new IpAddress[]{ipa});
						continue;
					} catch (prirono.util.OctoException e) {
					}
				}
				pendingNames.append(host);
			}
		}
		// When every entry was resolved directly or skipped, there is nothing left to look up, so
		// the resolver stops here.
		if(pendingNames.isEmpty()){
			setFinalStatus();
		}
    }

    public DnsResolver(Component owner, String url) {
		this(owner, new prirono.collect.util.SingletonCollection(url));
	}

    @Override
    public void onStart(){
    	// A resolver that already stopped in its constructor starts no lookup.
    	if(isShutdown()){
    		return;
    	}
		if(pendingNames==null || pendingNames.isEmpty()){
			setFinalStatus();
		}else{
			// The lookup task is named after the first pending name only, although it is given the
			// whole resolver.
			DnsLookupTask t=new DnsLookupTask(this, owner, "DNSlookup-"+pendingNames.getFirstKey());
			addChild(t);
			// The flush task is added before start(), so it is in place before the lookup can
			// finish.
			t.addCompletion(new MapFlushTask(this));
			t.start();
		}
    	
    }

	private void setFinalStatus(){
		if(resolvedAddresses.isEmpty()){
			stop(noAddressesStatus);
		}else{
			stop(StandardStatus.COMPLETED);
		}
	}

	public IpAddress[] collectAddresses(){
		// KeySet drops duplicates. If two inputs both resolve to the same address, the result
		// holds that address once.
		KeySet l=new KeySet();
		MMapIterator mit=resolvedAddresses.mapIterator();
		while(mit.hasNext()){
			mit.next();
			IpAddress[] addresses = (IpAddress[]) mit.value();
			for(int i=0;i<addresses.length;i++){
				l.addKey(addresses[i]);
			}
		}
		IpAddress[]addresses=new IpAddress[l.size()];
		l.keys(addresses);
		return addresses;
	}

	/**
	 * Returns the live list, not a copy; changes made through it affect the resolver.
	 */
	public static DoublyLinkedList getPendingNames(DnsResolver resolver){
		return resolver.pendingNames;
	}

	public static void applyFinalStatus(DnsResolver resolver){
		resolver.setFinalStatus();
	}

	public static HashMap getFailedAddresses(DnsResolver resolver){
		return resolver.failedAddresses;
	}

	public static HashMap getResolvedAddresses(DnsResolver resolver){
		return resolver.resolvedAddresses;
	}

	/** Runs r once the resolver has finished. */
	public final boolean onDone(Runnable r){
		return registerCompleted(r);
	}

	/** True when at least one address was found. */
	public final boolean isResolved(){
		return !resolvedAddresses.isEmpty();
	}

	public final IpAddress[] getAddresses(){
		return collectAddresses();
	}

	/**
	 * Does the same as applyFinalStatus.
	 */
	public static void triggerFinalStatus(DnsResolver resolver){
		resolver.setFinalStatus();
	}
}
