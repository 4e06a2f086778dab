package prirono.playback;

import prirono.Key;
import prirono.StartableOperation;
import prirono.StateListener;
import prirono.Component;
import prirono.client.ProtocolConstants;
import prirono.client.ProtocolHandler;
import prirono.client.ProtocolUtil;
import prirono.client.Transport;
import prirono.client.problem.ProblemFactory;
import prirono.collect.util.CircularList;
import prirono.collect.util.HashMap;
import prirono.collect.util.IIterator;
import prirono.collect.util.KeySet;
import prirono.collect.util.MapCollection;
import prirono.util.AttributeParser;
import prirono.util.OctoException;
import prirono.util.TaskQueue;
import prirono.util.xml.XmlNode;

/**
 * Base of a session that exchanges XML protocol nodes with the SUA over a transport.
 */
public abstract class BaseSession extends StartableOperation implements ProtocolHandler, ProtocolConstants {
	
	private TaskQueue executor;
	public StateListener statusListener;

	
	// Set to null once the pending tasks have been run.
	private CircularList pendingTasks;
	private long startTime = -1;
	private String pmId = null; // we have no id
	private String remotePmId = null; // we have no id
	private final HashMap options = new HashMap();
	private ProtocolHandler receiver = null;

	public final String url;
	
	private final Transport connection;

	private KeySet handlers;

	public final String logTag;

	/** Combine url with opHandle and return the full url */
	public final String buildUrl(String url, MapCollection extra) {
		// The lowercased copy is only used to test for the scheme; the result keeps the url's
		// original case.
		String result = url.toLowerCase();
		String httpString = "prirono://";
		if (result.startsWith(httpString)) {
			httpString = "";
		}

		if (extra == null || extra.isEmpty()) {
			return new StringBuilder(httpString).append(url).toString();
		}

		String filterString = null; // null denotes that url query will have to be created.
		if (url.indexOf("?") != -1) {
//			present already, there is no need for a "?".
			filterString = "";
			if (!url.endsWith("&") && !url.endsWith("?")) {
				filterString = "&";
			}
		}

		for (IIterator it = extra.keyIterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = (String) extra.get(key);

			filterString = filterString == null ? "?"
					: (filterString.length() == 0 || filterString.endsWith("&") ? filterString : filterString + "&");

			filterString += key + "=" + value;
		}
		if (filterString == null) {
			return new StringBuilder(httpString).append(url).toString();
		}
		else {
			return new StringBuilder(httpString).append(url).append(filterString).toString();
		}

	}

	public BaseSession(String url, Component context, Transport connection, String logTag) {
		super(context);
		int httpStringLength = 0;
		if (url.toLowerCase().startsWith("prirono://")) {
			httpStringLength = "prirono://".length();
		}

		int queryStart = url.indexOf("?");
		if (httpStringLength == 0 && queryStart == -1) {
			this.url = url;
		}
		else
			if (queryStart == -1) {
				this.url = url.substring(httpStringLength);
			}
			else {
				this.url = url.substring(httpStringLength, queryStart);
			}

		this.connection = connection;
		// The transport is tied to this operation as a resource, and this session is registered to
		// receive its nodes.
		addResource(connection);

		this.handlers = new KeySet();

		connection.register(this);
		this.logTag = logTag;
		// The completion task is registered last, after every field it might read has been set.
		registerCompleted(new ShutdownCompletedTask(this));
	}

	/**
	 * Handle the status updates.
	 */
	public final boolean handleStatusUpdate(XmlNode commandXml) {
		// A statusupdate is consumed, and true is returned, even when no listener is set.
		String cmd = commandXml.getAttributeOr("cmd", "");

		if (cmd.equals("statusupdate")) {
			if (statusListener != null) {
				int val = -1;
				try {
					val = AttributeParser.parseInt(commandXml.requireAttribute("permille"));
					statusListener.onPermille(val);
				}
				catch (OctoException s) {
					// A missing or non-integer permille is reported as a protocol fault instead of
					// being thrown.
					sendProblem("Could not get permille from statusupdate: " + commandXml.toXmlString());
				}
			}
			return true;
		}
		return false;
	}

	public final void sendToSua(XmlNode out, boolean trace) {
		if (trace) {
			OsaLog.log("xml-protocol OSA -> SUA:\n" + out.toPrettyString(), 15, logTag);
		}
		else {
			// Nodes that are not traced are not logged here; instead they carry logsua and logpm
			// set to false.
			out.setAttribute("logsua", "false");
			out.setAttribute("logpm", "false");
		}
		connection.send(out);
	}

	public abstract boolean isReady();

	
	/**
	 * Does nothing until isReady(). The start time is recorded once, on the first ready call.
	 */
	public final void runPendingTasks() {
		if (isReady()) {
			if (startTime == -1) {
				startTime = context.getCurrentTime();
			}
			// Run tasks
			CircularList tasks = pendingTasks;
			// The list is detached before it is iterated, so tasks added while it runs are not
			// appended to it.
			if (tasks != null && !tasks.isEmpty()) {
				// Avoid concurrent modifications
				pendingTasks = null;
				for (int i = 0; i < tasks.size(); i++) {
					Runnable r = (Runnable) tasks.get(i);
					r.run();
				}
			}

		}
	}

	/**
	 * A command was received that no receiver or status update handling took.
	 */
	public abstract void handleCommand(XmlNode commandXml);

	/**
	 * The function that receives commands. 
	 */
	public final void dispatch(XmlNode node) {
		if (ProtocolUtil.hasFlag(node, "logpm")) {
			OsaLog.log("xml-protocol SUA -> OSA:\n" + node.toPrettyString(), 15, logTag);
		}
		
		// Read once so that the whole node goes to a single receiver even if the field changes
		// during dispatch.
		ProtocolHandler localReceiver = receiver;

		if (localReceiver == null) {
			// Handlers are tried in turn. A handler ends the chain by setting hasBeenHandled to
			// "true", in any case.
			Object[] handlers = this.handlers.keys();
			for (int i = 0; i < handlers.length; i++) {
				ProtocolHandler handler = (ProtocolHandler) handlers[i];
				handler.dispatch(node);
				if (node.getAttributeOr("hasBeenHandled", "").equalsIgnoreCase("true")) {
					return;
				}
			}

			if (handleStatusUpdate(node)) {
				return;
			}
			else {
				handleCommand(node);
			}
		}
		else {
			// An exclusive receiver takes everything, including status updates and handleCommand.
			localReceiver.dispatch(node);
		}
	}

	/** Runs the task on the executor if one has been set, otherwise runs it directly. */
	public final Key execute(Runnable task) {
		// Returns null when the task ran inline because no executor is set.
		Key key = null;
		if (executor == null) {
			task.run();
		} else {
			key = executor.submit(task);
		}
		return key;
	}

	/**
	 * The transport is stopped together with this session, where it has a lifecycle, and the
	 * session ends with the transport's status when the transport ends first (a remote close).
	 */
	private void addResource(Transport resource) {
		if (resource instanceof prirono.Lifecycle2) addChildNow((prirono.Lifecycle2) resource);
	}

	private MapCollection getOptions() {
		return options;
	}

	public final void setExecutor(TaskQueue executor) {
		this.executor = executor;
	}

	/**
	 * Implements a call out to SUA.
	 * Takes basic options and PmId and applies those to statement. Applies info to connection.
	 */
	public final void sendWithOptions(XmlNode out) {
		
		out.putAttributes(getOptions());

		// This is the pm Id, if there is one.
		if (pmId != null) {
			// Set after the options, so it replaces any option also named pm.id.
			out.setAttribute("pm.id", pmId);
		}

		send(out);
	}

	/**
	 * Allow nodes to be received without being dispatched to handlers.
	 */
	public static void setReceiver(BaseSession self, ProtocolHandler receiver) {
		self.receiver = receiver;
	}

	public final String getConnectionName() {
		return connection.toString();
	}

	/**
	 * Stored as remotePmId. The pmId that sendWithOptions uses is left unchanged.
	 */
	public final void readPmId(XmlNode startup) {
		// Just get the PmId. Default is null for none.
		remotePmId = startup.getAttributeOr("pm.id", (String) null);
	}

	public final void send(XmlNode out) {
		sendToSua(out, true);
	}

	public final Runnable addReceiver(ProtocolHandler handler, boolean stopOthers) {

		// An exclusive receiver replaces any earlier one; otherwise the handler joins the shared
		// set.
		if (stopOthers) {
			OsaLog.log("XmlReceiver is taking all input.", 15, logTag);
			this.receiver = handler;
		}
		else {
			this.handlers.add(handler);
		}

		return new ReceiverDetachTask(this, stopOthers, handler);
	}

	/**
	 * The handler to use when something comes.
	 */ 
	public static ProtocolHandler getReceiver(BaseSession self) {
		return self.receiver;
	}

	/**
	 * The handlers that commands are offered to.
	 */ 
	public static KeySet getHandlers(BaseSession self) {
		return self.handlers;
	}

	/** Reports a protocol fault with the given description. */
	public final void sendProblem(String description) {

		reportProblem(ProblemFactory.protocolFault(description));

	}

	/**
	 * Returns -1 until runPendingTasks has first seen the session ready.
	 */
	public final long getStartTime() {
		return startTime;
	}

	public String toString() {
		return connection.toString();
	}
}
