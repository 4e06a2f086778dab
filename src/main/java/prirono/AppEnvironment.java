/*
 * Builds the application's runtime from an XML configuration: the constructor sets identity,
 * locator, scheduler, socket engine and storage and registers a background task, while
 * startBackgroundActions later starts the engine, the storage task and the scheduler. A property
 * map guarded by one monitor holds values seeded from the init collection.
 */
package prirono;

import prirono.collect.util.HashMap;
import prirono.collect.util.MapCollection;
import prirono.util.AttributeParser;
import prirono.util.BaseCodec;
import prirono.util.ByteSource2;
import prirono.util.Frames;
import prirono.util.Tasks;
import prirono.util.xml.AttributeSource;
import prirono.util.xml.XmlNodeView;

public final class AppEnvironment extends AppBase {

private final ComponentFactory factory;

@Override
public Configuration getConfiguration() { 
	return configuration; }

public AppEnvironment(
		String brand, String platform, String superId, 
		XmlNodeView config
		, 
		String userName, boolean foreground
		, Platform context, Listener ls
		, Sink xSocketFactory, XmlHandler xrlh
		, KeyRegistry keyRegistry, ComponentFactory xFactory
		, ResourceLoader l, MapCollection init) {
	// Field initializers such as properties, lock and backgroundTask have already run at this
	// point, so the map and the task can be used inside this constructor.
	if (init != null) properties.putAll(init);
	XmlNodeView oi= config.unwrapView();
	configuration= new XmlViewConnector(oi);
		
	this.platform= platform== null ? "android-sdk" : platform;
	this.context= context;
	this.factory= xFactory;
	// A null superId is replaced by NOID before the configuration is consulted.
	this.uniqueId= ServerNames.readSuperId(oi, superId == null ? "NOID" : superId);
	locator= SocketAddress2.EMPTY.with(3, this.platform)
													.with(1, uniqueId);
	// A Version attribute that differs from the built-in string only logs an assertion;
	// construction carries on.
	String version= oi.attribute("Version", "1808080@v334");
	if (!version.equals("1808080@v334"))
		Assertions.logAssertion(false, "We're built as android-sdk (dalvik,osa) 1808080@v334 but our XML configuration requests " + version);
	// An explicit brand wins over the Variant attribute, which defaults to an empty string.
	this.variant= brand != null ? brand : oi.attribute("Variant", "");
		scheduler= Component.create(this
				, ServerNames.readSuperId(oi, "background")
				, 0, locator.with(5, "background"));
	

	scheduler.beginSetup();
	
	engine= new SocketSystemCore(this, xSocketFactory, xrlh, keyRegistry, ls, l);
	scheduler.endSetup();
	
	storage= AbstractTimed.NO_LOG.getStore(this);
	this.keyRegistry= keyRegistry;

	
	String rkc= AttributeParser.getStringOr((AttributeSource) oi, "unique", (String) null);
	
	// The unique attribute is read first as colon-separated hex and, if that fails, as an endpoint
	// that is then encoded; only when either route yields bytes are a lock made and a
	// UniqueKeyTask queued on storage.
	if (rkc != null) {
		byte[] flab= BaseCodec.decodeColonHex(rkc);
		if (flab == null) {
			Endpoint odl= AttributeParser.parseEndpointOr(rkc, null);
			if (odl != null)
				flab= Frames.encodeMessage(odl); }
					
			if (flab != null) {
				uniqueLock= MonitorLock.forObject(this + " unique");
				storage.addTask(new UniqueKeyTask(this, flab));
			}}

	
		
	Dispatcher.INSTANCE.register(scheduler.scheduleCancellable(backgroundTask));

}


public void startBackgroundActions()  {
	engine.start();
	scheduler.scheduleMT(Tasks.newTask(storage));
	ensureStarted();
	// A non-null empty value is stored, since putProperty removes the key when given null.
	putProperty("backgroundActionsStarted", "");
	}
	private final Runnable backgroundTask= new SchedulableTask(this);

	@Override
	public SocketAddress2 getLocator() {
		return locator;}
	

public static AbstractTimed storageOf(AppEnvironment y) { return y.storage; }

/**
 * Returns the previous value for k; a null v removes the key instead of storing null.
 */
public Object putProperty(Object k, Object v) { 
	synchronized (lock) {
		if (v == null) 
			return properties.remove(k); 
		return properties.put(k, v);} }
private void ensureStarted() {
	// Starts the scheduler at most once, even if startBackgroundActions runs again.
	if (! scheduler.isStarted()) {
			scheduler.start();}
}


private 
final String uniqueId;



@Override
public AbstractTimed getStorage() { 
	return storage;}



@Override
public Component getScheduler() { 
	return scheduler;}



@Override
public XmlNodeView getConfigView() { 
	return configuration.view(); }

public static 
void setSink(AppEnvironment x, ByteSource2 toWhere) {
	x.sink= toWhere; }

@Override
public Object getProperty(Object key) { 
	synchronized (lock) {
		return properties.get(key); } }

@Override
public SocketSystemCore getEngine() { 
	return engine;}

@Override
public KeyRegistry getRegistry() { 
	return keyRegistry;}

private final MonitorLock lock= MonitorLock.forObject(this);


private final String variant; private final String platform;

private final Component scheduler;



private final KeyRegistry keyRegistry;

private Configuration configuration;

private final Platform context;


private final SocketSystemCore engine;
	private final SocketAddress2 locator;
	

private final AbstractTimed storage; 

private ByteSource2 sink;

private final HashMap
		properties= new HashMap();
	
	private MonitorLock uniqueLock;

}
