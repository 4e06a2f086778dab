/*
 * Turns the session's lifecycle state, and once finished its recorded problem, into status text
 * written to a StatusRegistry. describeProblem picks one branch by started, finished and ready
 * state; for a finished session it prefers a probe status reply attached to the problem, then an
 * explicit "description" item, and otherwise falls back to the private describe, which maps known
 * combinations of problem items to readable messages. Only the finished-without-description branch
 * returns the problem; every other path returns null.
 */
package prirono.playback;

import prirono.Component;
import prirono.client.StatusRegistry;
import prirono.client.Transport;
import prirono.client.problem.Problem;
import prirono.client.problem.ProblemItem;
import prirono.util.OctoException;
import prirono.util.StringMisc;
import prirono.util.TextBuffer;
import prirono.util.xml.XmlNodeView;

/**
 * A session describer.
 */
public abstract class DescribingSession extends BaseSession implements Describer {

	/**
	 * Checks item names in a fixed order and the first matching rule wins: a problem carrying both
	 * "changes" and "notfound" yields the "Applying changes" text. A null problem gives null.
	 */
	private static String describe(Problem problem, String streamName) {
		if (problem == null) {
			return null;
		}

		if (problem.hasItem("changes")) {
			return "Applying changes (Error " + problem.errno + ")";
		}
		if (problem.hasItem("notfound")) {
			if (streamName == null) {
				return "Stream not found in Prirono system. ";
			}
			else {
				return "Stream " + streamName + " not found in Prirono system.";
			}
		}
		// All three items must be present; the problem's debug text replaces the generic message
		// whenever it is non-null.
		if (problem.hasItem("link") && problem.hasItem("parseerr") &&
		problem.hasItem("pushoptions")) {
			if (problem.getDebug() == null) {
				return "Ingest option error. ";
			}
			else {
				return problem.getDebug();
			}
		}
		// Names only the part of streamName before the first "/", so "host/live" gives "No
		// response or error response from host".
		if (problem.hasItem("link") && problem.hasItem("noresponse")) {
			int index = streamName.indexOf("/");
			if (index == -1) {
				return "No response or error response for " + streamName;
			}
			else {
				return "No response or error response from " + streamName.substring(0, index);
			}
		}
		// "onurl" and "unknown" can both apply, so their sentences are concatenated; handled
		// records whether either matched, and the generic line is used only when neither did.
		if (problem.hasItem("ingestoptions")) {
			TextBuffer message = new TextBuffer();
			boolean handled = false;
			if (problem.hasItem("onurl")) {
				handled = true;
				message.appendString("Ingest options are not allowed on the source URL");
				ProblemItem item = problem.findItem("onurl");
				if (item != null) {
					message.appendString(": ");
					message.appendString(StringMisc.arrayToString(item.args));
				}
				message.appendString(". ");
			}
			if (problem.hasItem("unknown")) {
				handled = true;
				message.appendString("Unknown ingest options");
				ProblemItem item = problem.findItem("unknown");
				if (item != null) {
					message.appendString(": ");
					message.appendString(StringMisc.arrayToString(item.args));
				}
				message.appendString(". ");
			}
			
			if (!handled) {
				message.appendString("Ingest option error");
			}
			return message.toString();
		}
		// Fallback for any other combination, showing just the error number.
		return "Error " + problem.errno + ". ";
	}

	public final prirono.client.problem.Problem describeProblem(StatusRegistry registry, String statusKey) {
        // The session id is written first so it is present whichever status branch follows.
        registry.putText("session-id", getConnectionName());

        if (!isStarted())
        	registry.setStatus(statusKey, "Not started. ", 0, "Session " + getConnectionName() + " is not started. ");
        else
            if (isFinished()) {
            	// The problem the finished session ended with; null means it closed without one.
            	Problem problem = Problem.fromContext(this, false);
    			if (problem == null) {
                	registry.setStatus(statusKey, "No description available. ", 0, "Session " + getConnectionName() + " is closed without a problem.");
    			}
    			else {
					XmlNodeView status = problem.getAttached();
					// A probe status reply attached to the problem is parsed straight into the
					// registry instead of being turned into text.
					if (status != null && ProbeStatusSession.isStatusReply(this, status)) {
						try {
							ProbeStatusSession.parseStatus(this, status, registry);
					        
							// For this one key the parsed status is followed by setting level 4
							// with null texts.
							if (statusKey.equals("BCC Setup")) {
								registry.setStatus(statusKey, null, 4, null);
							}
						}
						catch (OctoException e) {
							// A parse failure becomes the status itself, with the exception text
							// as detail.
							registry.setStatus(statusKey, "Internal probe parse error occurred. ", 0, e.toString());
						}
					}
					else {
						if (!problem.hasItem("description")) {
							
							// Without a description item the message comes from describe, using
							// url as the stream name.
							registry.setStatus(statusKey, describe(problem, url), 0, "Session is shut down without description in problem: " + problem.toString());
							return problem;
						}
						else {
							ProblemItem item = problem.findItem("description");
							// Uses the description item's first argument, or the default text when
							// it has none.
							registry.setStatus(statusKey, item.getArgOrDefault(0, "No description available. "), 0, "Session shut down with: " + problem.toString());
						}
					}
    			}
        	}
        	else {
            	// Running but not yet ready.
            	if (!isReady())
                	registry.setStatus(statusKey, "Starting up. ", 2, "Session " + getConnectionName() + " is waiting for isopen. ");
            	else
                	registry.setStatus(statusKey, null, 4, "Session " + getConnectionName() + " is open. ");
            }
    	return null;
	}
	
	public DescribingSession(String url, Component context, Transport connection, String logTag) {
		super(url, context, connection, logTag);
	}

}
