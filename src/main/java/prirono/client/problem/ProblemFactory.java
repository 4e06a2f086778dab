/*
 * Static builders for the Problems the client raises, each a new Problem with an error number,
 * item identifiers, message keys and sometimes a debug cause. It also holds the rules that map a
 * problem to user text and to an HTTP status. Most builders end by logging through logConstructed
 * or elevate. Because addItem prepends, items appear in the reverse order of the calls.
 */
package prirono.client.problem;

import prirono.util.TextBuilder;

public final class ProblemFactory implements prirono.ErrorFactory, prirono.ErrorSource {
	
	/**
	 * One shared instance that Problem.attachTo skips. Since Problem is mutable, a mutator called
	 * on it changes it for every holder.
	 */
	public final static Problem GENERIC = new Problem(307);
	
	public static Problem playByOsa(String[] urls) {
		return new Problem(2402).addItemArgs("playbyosa",urls);
	}
	
	public static Problem unknownType(String type) {
		return new Problem(601).addItemArg("unknowntype",type).elevate();
	}
	
	public static Problem protoError(String cause) {
		// Items end up as protoerr, localerr, and the problem is logged at level 138.
		return new Problem(302).addItem("localerr").addItem("protoerr").withDebug(cause).addMessage("StreamNotAvailable").logConstructed(138);
	}

	public static Problem protocolError(String cause) {
		return new Problem(2407).addItem("protoerr").withDebug(cause).addMessage("StreamNotAvailable");
	}
	
	public static Problem protocolFault(String cause) {
		return new Problem(2406).addItem("protoerr").withDebug(cause).addMessage("StreamNotAvailable");
	}
	
	
	public static Problem retryLater() {
		// Items end up as retry, protoerr, localerr. Problem.parse returns this when a packet has
		// no problem element and a default is asked for.
		return new Problem(305).addItem("localerr").addItem("protoerr").addItem("retry").addMessage("StreamNotAvailable").logConstructed(138);
	}

	public static Problem serviceShutdown() {
		return new Problem(2501).addItem("service").addItem("shutdown").addMessage("ServiceShutdown").addMessage("StreamNotAvailable").elevate();
	}

	public static Problem serviceBindError() {
		return new Problem(2500).addItem("service").addItem("bind").addMessage("ErrorStartingService").addMessage("StreamNotAvailable").elevate();
	}
	
	public static Problem serviceConnError() {
		return new Problem(2502).addItem("service").addItem("conn").addMessage("ErrorStartingService").addMessage("StreamNotAvailable").elevate();
	}

	public static Problem localInternalError(String debug) {
		return new Problem(301).addItem("localerr").addItem("interr").withDebug(debug).addMessage("StreamNotAvailable").logConstructed(5);
	}

	public static Problem internalError(Object cause, Object task) {
		// The reason chain is written one cause per line, followed by the task when given. This
		// text is only logged with the problem and is not stored as its debug.
		TextBuilder tb = new TextBuilder();
		prirono.ShutdownReasons.writeReasonChain(tb,cause,"\n");
		if (task != null) tb.appendString("\ntop-level task is ").append(task);
		return new Problem(306).addItem("localerr").addItem("interr").addMessage("StreamNotAvailable").
											logConstructedWith(tb,5);
	}

	public static Problem version_error() {
		return new Problem(2401).addItem("version").addMessage("StreamNotAvailable");
	}
	
	public static Problem localError(String cause) {
		return new Problem(2409).addItem("localerr").addItem("interr").withDebug(cause).logConstructed(5).addMessage("StreamNotAvailable");
	}

	public static Problem connectError(String cause) {
		return new Problem(2400).addItem("connect").addItem("ioerr").withDebug(cause).addMessage("UserShouldMakePrironoReady").addMessage("StreamNotAvailable");
	}
	
	
	public static Problem parseError(String doc) {
		return new Problem(2410).addItem("connect").addItem("parseerr").withDebug(doc).addMessage("ConfigurationErrorSiteOwner").addMessage("StreamNotAvailable");
	}

	public static Problem fromThrowable(Throwable t) {
		// Like protoError, but the debug string is the throwable's text set by withCause, and the
		// log entry is tied to the throwable.
		return new Problem(302).addItem("localerr").addItem("protoerr").withCause(t).addMessage("StreamNotAvailable").logConstructedWith(t,138);
	}
	
	public static String userMessage(Problem p) {
		// Checks run in order. For example, items admin and geofilter with errno 42 give "This
		// stream is not allowed to be viewed in your area (42)".
		if (p.hasItem("normal")) return null;
		if (p.hasItem("admin")) {
			if (p.hasItem("geofilter")) {
				return "This stream is not allowed to be viewed in your area ("+p.errno+")";
			} else {
				return "You do not have permission to view this stream ("+p.errno+")";
			}
		}
		return "This stream is currently unavailable ("+p.errno+")";
	}

	public static Problem userStop() {
		// The "normal" item makes userMessage return null for a user stop.
		return new Problem(2408).addItem("userstop").addItem("normal");
	}
	
	public static int httpStatus(Problem p) {
		// Used by getCode when no explicit status exists. For example, retryLater's items retry,
		// protoerr and localerr match neither rule and give 503.
		if (p.hasItem("link") && p.hasItem("notfound")) return 404;
		if (p.hasItem("admin")) return 403; 
		return 503; 
	}

	public static Problem configError(int code, String doc) {
		// The caller picks the errno and no items are added, so httpStatus falls back to 503 and
		// userMessage to the unavailable text.
		return new Problem(code).withDebug(doc).addMessage("ConfigurationErrorSiteOwner").addMessage("StreamNotAvailable");
	}
	
	public static Problem unsupportedArch(String archString) {
		// Shares errno 2501 and the items service and shutdown with serviceShutdown; only the
		// message keys tell them apart.
		return new Problem(2501).addItem("service").addItem("shutdown").addMessage("UnsupportedArchitecture:"+archString).addMessage("StreamNotAvailable").elevate();
	}
	
	public static Problem mediaError(int arg1, int arg2) {
		// The media builders put both player arguments into the message key. For example,
		// mediaError(1, -5) adds "MediaPlayerError:1,-5".
		return new Problem(2600).addItem("mplayer").addMessage("MediaPlayerError:"+arg1+","+arg2).addMessage("StreamNotAvailable").elevate();
	}
	public static Problem mediaUnknown(int arg1, int arg2) {
		return new Problem(2601).addItem("mplayer").addMessage("MediaPlayerErrorUnknown:"+arg1+","+arg2).addMessage("StreamNotAvailable").elevate();
	}
	public static Problem mediaNotProgressive(int arg1, int arg2) {
		return new Problem(2602).addItem("mplayer").addMessage("MediaPlayerErrorNotValidForProgressivePlayback:"+arg1+","+arg2).addMessage("StreamNotAvailable").elevate();
	}
	public static Problem mediaServerDied(int arg1, int arg2) {
		return new Problem(2603).addItem("mplayer").addMessage("MediaPlayerErrorServerDied:"+arg1+","+arg2).addMessage("StreamNotAvailable").elevate();
	}
	public static Problem mediaMalformed(int arg1, int arg2) {
		return new Problem(2605).addItem("mplayer").addMessage("MediaPlayerErrorMalformed:"+arg1+","+arg2).addMessage("StreamNotAvailable").elevate();
	}
	public static Problem mediaUnsupported(int arg1, int arg2) {
		return new Problem(2604).addItem("mplayer").addMessage("MediaPlayerErrorUnsupported:"+arg1+","+arg2).addMessage("StreamNotAvailable").elevate();
	}
	public static Problem mediaTimedOut(int arg1, int arg2) {
		return new Problem(2607).addItem("mplayer").addMessage("MediaPlayerErrorTimedOut:"+arg1+","+arg2).addMessage("StreamNotAvailable").elevate();
	}
	public static Problem mediaIoError(int arg1, int arg2) {
		return new Problem(2606).addItem("mplayer").addMessage("MediaPlayerErrorIO:"+arg1+","+arg2).addMessage("StreamNotAvailable").elevate();
	}
	
}
