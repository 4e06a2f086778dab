/*
 * A logger that writes each entry to the console sink and to an optional second sink. configure
 * merges settings into its defaults, and start takes the "log" element from the application config
 * or, failing that, the defaults. One lock guards the sequence and enabled state and flushing; a
 * separate send lock makes sink writes one at a time.
 */
package prirono;

import prirono.util.AttributeParser;
import prirono.util.StringMisc;
import prirono.util.xml.XmlNodeView;

public final class SimpleLogInstance implements Loggable
{
	/**
	 * Guards sequence, enabled and flush; it is never held while entries are written, so dispatch
	 * does not wait on flushes through it.
	 */
	private final MonitorLock lock=MonitorLock.forObject(this);
	private final MonitorLock sendLock=MonitorLock.forNamed(this,"send");
	/**
	 * Changed only by configure, so configure must run before start for its settings to count when
	 * the application has no log config.
	 */
	private final LogConfig defaults=LogConfig.defaults();
	private XmlNodeView view = null;
	private long sequence=0;
	private final Formatter2 console=LogFormatter.forName("console");
	private final LogSink consoleSink=new LogWriter(console, null);
	private LogSink sink=null;
	private LogSink fileSink=null;
	private boolean enabled=true;

	public void setEnabled(boolean enabled)
	{
		synchronized(lock){
			this.enabled=enabled;
		}
	}

	@Override
	public void configure(LogConfig config){
		if(config != null) defaults.merge(config);
	}

	@Override
	public void start(AppBase player){
		if(player != null){
			XmlNodeView atl = player.getConfig();
			if (atl != null){
				XmlNodeView logView=atl.findChildOr("log", (XmlNodeView)null);
				if (logView != null) view=logView;
			}
		}
		if(view == null) view=this.defaults.asXmlNode();
		XmlNodeView consoleChild=view.findChildOr("console", (XmlNodeView)null);
		// Logging is enabled only when a console child exists; its "enabled" attribute defaults to
		// true when missing.
		boolean conEnable = consoleChild!=null ? AttributeParser.getBooleanOr(consoleChild, "enabled", true) : false;
		LogFacade.logMessage("SimpleLogInstance started with logging set to:\n"+view,20,"SLogInst");
		// The console setting turns all logging on or off, the second sink included.
		setEnabled(conEnable);
	}
	private void dispatch(LogEntry entry)
	{
		synchronized(sendLock)
		{
			consoleSink.write(entry);
			// The sink is read into a local first, so a null check and a write act on the same
			// reference.
			LogSink o=sink;
			if( o!=null ) o.write(entry);
		}
	}
	public void flush()
	{
		synchronized(lock)
		{
			consoleSink.flush();
			LogSink lw=sink;
			if( lw!=null ) lw.flush();
			lw=fileSink;
			if( lw!=null ) lw.flush();
		}
	}
	@Override
	public void log( Object ctx, String context, int ses, String msg )
	{
		// The low seven bits give the level; bit 0x80 requests a stack trace.
		final int lvl=ses&0x7F;
		final LogEntry entry;
		final boolean inferStack;
		final long num;
		synchronized(lock)
		{
			// The number is taken before the enabled check, so disabled calls still use up
			// sequence numbers.
			num=sequence++;
			if( !enabled ) return;
		}
		final String thr=StringMisc.firstLine(OctoThread.currentThreadName());
		entry = new LogEntry(TimeSource.DEFAULT,num,thr,StringMisc.firstLine(OctoThread.currentBriefName()),ctx,StringMisc.firstLine(msg),context,ses);
		// Example: ses=0x85 gives level 5 and a stack trace; ses=0x94 gives level 20 and a trace
		// only because bit 0x80 is set; ses=0x14 gives none.
		inferStack=lvl<10&&entry.throwable==null;
		if( inferStack || (ses&0x80)==0x80 )
		{
			entry.throwable=new StackTrace();
		}
		dispatch(entry);
	}
	@Override
	public void close()
	{
	    // Closing only flushes; the sinks can still be written afterwards.
	    this.flush();
	}
}
