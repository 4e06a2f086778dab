/*
 * Describes a failure with an error number, an ordered list of ProblemItems, message keys, an
 * optional debug string and an optional HTTP status, and serves as an operation's stop reason.
 * parse and parseView read one from a "problem" XML element, and attachTo writes one back. A
 * parsed problem keeps its source view, so it is re-sent as a copy until a mutator clears that
 * view. Mutators return this so factory methods can chain them.
 */
package prirono.client.problem;

import prirono.LogFacade;
import prirono.Message2;
import prirono.collect.util.CircularList;
import prirono.collect.util.IIterator;
import prirono.util.StringMisc;
import prirono.util.TextBuilder;
import prirono.util.xml.XmlEscaper;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

/**
 * A runtime entity that explains some aspect of octosystem failure.
 * 
 *
 */
public final class Problem implements prirono.ChannelOptions, prirono.CodedValue {
	
	private XmlNodeView attached;
	
	public final CircularList problemItems,messages;
	public final int errno;
	/**
	 * -1 means no explicit status, and getCode then derives one from the items.
	 */
	public final int httpStatus;
	public String debug;
	/**
	 * While non-null, buildNode copies this view instead of rebuilding from the fields.
	 * markModified clears it on every change so edits are not lost.
	 */
	public XmlNodeView parsedView;
	
	/**
	 * Only used by parse 
	 */
	private Problem(int errno, CircularList problemItems, CircularList messages, String debug, XmlNodeView parsed, int httpStatus) {
		this.problemItems = problemItems;
		this.errno = errno;
		this.messages = messages;
		this.debug = debug;
		this.parsedView = parsed;
		this.httpStatus = httpStatus;
	}
	
	
	/**
	 * Retrieves a Problem element from the top level of the packet; if there is none, returns a default
	 * problem when returnDefault is set, otherwise null
	 */
	public static Problem parse(XmlNode n,boolean returnDefault) {
		XmlNode elem = n.findChild("problem",(XmlNode)null);
		// No problem child: a retry-later problem when returnDefault is set, otherwise null.
		if (elem == null) return returnDefault ? ProblemFactory.retryLater() : null;
		
		try {
			return parseView(elem);
		} catch (prirono.util.OctoException e ) {
			// A malformed problem element does not propagate. It becomes a protocol error whose
			// debug text is the exception.
			return ProblemFactory.protoError(""+e);
		}
	}

	/** The problem context stopped with, or null while it runs or when it stopped otherwise. */
	public static Problem from(prirono.Lifecycle2 context) {
		return fromContext(context, false);
	}

	/**
	 * With hasDefault, a stop reason that is not a Problem becomes an internal error that logs the
	 * reason chain and the owner's top-level task.
	 */
	public static Problem fromContext(prirono.Lifecycle2 context, boolean hasDefault) {
		Object o = prirono.ShutdownReasons.unwrapReason(context.getStopReason());
		if (o instanceof Problem) {
			return (Problem)o;
		} else if (hasDefault) {
			return ProblemFactory.internalError(context.getStopReason(),context.getOwner().getTopLevelTask());
		} else {
			return null;
		}
	}
		
	public static Problem parseView(final XmlNodeView prob) throws prirono.util.OctoException {
		prob.requireName("problem");
		String debug = prob.getAttribute("debug",(String)null);
		// Defaults: errno 0, which buildNode omits, and http -1, which getCode replaces with a
		// derived status.
		int errno = prirono.util.AttributeParser.getIntIfPresent(prob,"errno",0);
		int http = prirono.util.AttributeParser.getIntIfPresent(prob,"http",-1);
		
		final CircularList probItems = new CircularList();
		for (IIterator it = prob.childrenNamed("pitem").listIterator(); it.hasNext(); ) {
			XmlNodeView n = (XmlNodeView)it.next();
			probItems.add(ProblemItem.fromXmlView(n));
		}
		
		CircularList msgs = new CircularList();		
		String msgsStr = prob.getAttribute("msgs",(String)null);
		// msgs is a comma-separated list, so "A,B" gives the messages A and B. joinMessages writes
		// it back in the same form.
		if (msgsStr != null) msgs.addAll(prirono.util.StringMisc.splitOn(msgsStr,',',false));

		Problem rv = new Problem(errno,probItems,msgs,debug,prob,http);
		
		XmlNodeView n = prob.getSingleChild("attached",null);
		// Only the single child inside "attached" is kept, not the wrapper, and buildNode wraps it
		// again.
		if (n != null) rv.attached = n.onlyChild();
		
		return rv;
		
	}
	
	public Problem withCause(Throwable t) {
		if (debug != null) LogFacade.logMessage("Debug message "+debug+" replaced with "+t,10,"problem");
		debug = ""+t;
		markModified();
		return this;
	}

	public Problem addMessage(String msg) {
		messages.add(msg);
		markModified();
		return this;
	}

	public Problem addItem(String item) {
		// addFirst means later items come first. For example,
		// addItem("localerr").addItem("protoerr") lists protoerr before localerr.
		problemItems.addFirst(new ProblemItem(item,null));
		markModified();
		return this;
	}

	public Problem addItemArgs(String item, String[] args) {
		problemItems.addFirst(new ProblemItem(item,args));
		markModified();
		return this;
	}
	
	public Problem addItemArg(String item, String arg) {
		problemItems.addFirst(new ProblemItem(item,new String[]{arg}));
		markModified();
		return this;
	}
	
	public Problem withDebug(String debug) {
		if (this.debug != null) LogFacade.logMessage("Debug message "+this.debug+" replaced with "+debug,10,"problem");
		this.debug = debug;
		markModified();
		return this;
	}
	
	/**
	 * Drops the parsed view so that the next buildNode reflects the change. It logs only when a
	 * view was actually dropped.
	 */
	private void markModified() {
		if (parsedView != null) {
			LogFacade.logMessage("Parsed problem modified",5,"problem");
			parsedView = null;
		}
	}
	
	public Problem logConstructed(int level) {
		LogFacade.logMessage("Constructed problem "+this,level,"problem");
		return this;
	}
	
	public Problem logConstructedWith(Object debug, int level) {
		LogFacade.logAt(debug,"Constructed problem "+this,level,"problem");
		return this;
	}	
	
	public boolean hasItem(String item) {
		return findItem(item) != null;
	}
	
	public ProblemItem findItem(String item) {
		for (IIterator it = problemItems.listIterator(); it.hasNext(); ) {
			ProblemItem issue = (ProblemItem)it.next();
			if (issue.problemId.equals(item)) return issue;
		}
		
		return null;
	}
	
	@Override
	public String toString() {
		TextBuilder sb = new TextBuilder();
		if (debug != null) {
			sb.appendString(debug+": ");
		}
		// Layout: debug with ": ", the items, errno in parentheses when nonzero, then the
		// messages.
		sb.appendString(prirono.util.StringMisc.listToString(problemItems));
		if (errno != 0) sb.appendString("("+errno+")");
		sb.appendString(StringMisc.listToString(messages));
		return ""+sb;
	}

	private String joinMessages() {
		TextBuilder sb = new TextBuilder();
		for (int c = 0; c < messages.size(); c++) {
			if (c != 0) sb.appendString(",");
			sb.append(messages.get(c));
		}
		return sb.toString();
	}

	private XmlNode buildNode() {
		if (parsedView != null) return XmlNode.copyNodeShallow(parsedView, true);
		XmlNode rv = new XmlNode("problem");
		
		if (debug != null) rv.setAttribute("debug",debug);
		if (errno != 0) rv.setAttribute("errno",""+errno);
		// http is always written, derived through getCode when none was given, so the receiver
		// gets a status even for locally built problems.
		rv.setAttribute("http",""+getCode());
		if (!messages.isEmpty()) rv.setAttribute("msgs",joinMessages());
		rv.addChildren(XmlEscaper.toNodeList(problemItems));
		
		if (attached != null) {
			rv.addChild(new XmlNode("attached").addChild(attached));
		}
		
		return rv;
	}
	
	public static void attachTo(XmlNode n, Problem p) {
                // A null problem or the shared GENERIC instance leaves the node unchanged.
                if (p != null && p != ProblemFactory.GENERIC) n.addChild(p.buildNode());
	}


	/**
	 * Built problems start with no debug, no parsed view and no explicit HTTP status.
	 */
	public Problem(int errno) {
		problemItems = new CircularList();
		messages = new CircularList();
		this.errno = errno;
		this.httpStatus = -1;
	}

	public String getDebug() {
		return debug;
	}


	@Override
	public int getCode() {
		// For example, a problem with no explicit status and the items "link" and "notfound"
		// reports 404.
		return httpStatus != -1 ? httpStatus : ProblemFactory.httpStatus(this); 
	}
	
	@Override
	public int getCategory() {
		return 40099;
	}

	/** As the reason an operation stops with, a problem is a failure of its category. */
	@Override
	public int code() {
		return getCategory();
	}
	
	@Override
	public Object getValue() {
		return this;
	}


	/**
	 * Only logs at level 15; the same instance is returned unchanged.
	 */
	public Problem elevate() {
		logConstructed(15);
		return this;
	}


	/**
	 * Same as fromContext but for a Message2, so the internal error carries no top-level task.
	 */
	public static Problem fromContextFlag(Message2 request,boolean hasDefault) {
		Object o = prirono.ShutdownReasons.unwrapReason(request.getStopReason());
		if (o instanceof Problem) {
			return (Problem)o;
		} else if (hasDefault) {
			return ProblemFactory.internalError(request.getStopReason(),null);
		} else {
			return null;
		}
	}
	
	public static Problem fromContextDefault(Message2 request) {
		return fromContextFlag(request,false);
	}
	
	public XmlNodeView getAttached() {
		return attached;
	}
}
