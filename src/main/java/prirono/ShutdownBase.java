/*
 * Holds a shutdown status as a code plus a reason object. The public shutdown methods turn their
 * arguments into a code and a reason and pass them to the abstract doShutdown, whose
 * implementations record them with setStatus. getChildStatus turns the stored reason into the
 * cause that notifyChild hands to children.
 */
package prirono;

public abstract class ShutdownBase extends StatusHolder implements Message2 {

	public int statusCode;
	private Object reason = null;
	public StopCause childStatus;

	public ShutdownBase() {
		super();
        statusCode = 10000;
	}

	/**
	 * Copies another object's status into a shutdown of this one, and returns false if this one is
	 * already shutting down. The reason argument only explains the log line.
	 */
	public final boolean shutdownFrom(Message2 otherStatus, String tag, String reason) {
		if (this.isShuttingDown()) {
			return false;
		}

		int code = otherStatus.getCode();
		Object status = otherStatus.getReason();
		// A null reason means the other object has not shut down. Its reason text is used instead,
		// code 40025 is forced, and a default explanation is filled in.
		if (status == null) {
			status = otherStatus.getReasonText();
			LogFacade.logMessage("Attempt to take over status from running object!", 5, "ShtdnComn");
			if (reason == null) {
				reason = " (something is wrong, see above)";
			}

			code = 40025;
		} else if (tag != null && tag.length() != 0 && status != Status2.COMPLETED) {
			status = new TaggedValue(otherStatus, tag);
		}

		if (reason != null) {
			LogFacade.logMessage(this + " shuts down with " + status + " because " + reason, 15, "ShtdnComn");
		}

		return this.doShutdown(code, status);
	}

	public final boolean shutdownWithMessage(String tag) {
		return this.doShutdown(40099, tag);
	}

	/**
	 * A null reason still shuts down, with code 40025 and the text "(null)", after a log line.
	 */
	public final boolean shutdownWithReason(ChannelOptions reason) {
		if (reason == null) {
			LogFacade.logMessage(this + " tries to shut down with a null reason!", 5, "ShtdnComn");
			return this.doShutdown(40025, "(null)");
		}

		return this.doShutdown(reason.code(), reason.value());
	}

	/**
	 * A null child is ignored. A ConnectionListener is always stopped recursively, and any other
	 * child only if it still runs; both get the cause chained to this object.
	 */
	public final void notifyChild(Connection child, StopCause cause) {
		if (child != null) {
			if (child instanceof ConnectionListener) {
				((ConnectionListener)child).stopRecursively(cause.chain("nevermind (recursively) ", this));
			} else if (child.isRunning()) {
				child.shutdownWithStatus(cause.chain("nevermind ", this));
			}
		}

	}

	/**
	 * Built once and cached: from the stored reason if there is one, otherwise from STOP chained
	 * to this object after a log line. A later change of reason does not update it.
	 */
	public final StopCause getChildStatus() {
		if (this.childStatus == null) {
			Object status = this.reason;
			if (status == null) {
				LogFacade.logMessage("Attempt to stop a child while we're still running", 5, "ShtdnComn");
				this.childStatus = StopCause.STOP.chainSelf(this);
			} else {
				this.childStatus = StopCause.wrap(this, status);
			}
		}

		return this.childStatus;
	}

	@Override
	public Object getReason() {
		return this.reason;
	}

	/**
	 * Broken rules here are only logged; the code and reason are stored anyway.
	 */
	public final void setStatus(int code, Object reason) {
		if (!StatusCodes.isShutdownCode(code)) {
			Assertions.logAssertion(false, "prirono.syncexec2.shutdown.ShutdownCommon.java(ShutdownCommon.java:72)");
		}

		if (reason == null) {
			Assertions.logAssertion(false, "prirono.syncexec2.shutdown.ShutdownCommon.java(ShutdownCommon.java:73)");
		}

		// code 40001 must go together with the completed reason, and only with it
		if (code == 40001 ^ reason == Status2.COMPLETED) {
			Assertions.logAssertion(false, "Code = " + code + "; reason=" + reason + " [" + reason.getClass().getCanonicalName() + "] for " + this);
		}

		this.reason = reason;
        this.statusCode = code;
	}

	@Override
	public final boolean isShuttingDown() {
		return StatusCodes.isShutdownCode(this.statusCode);
	}

	@Override
	public String getReasonText() {
		return this.reason != null ? this.reason.toString() : StatusCodes.describe(this.statusCode);
	}

	@Override
	public void shutdownWithStatus(StopCause cause) {
		this.runPendingStops(cause);
	}

	@Override
	public final boolean isRunning() {
		return StatusCodes.isRunningCode(this.statusCode);
	}

	/** Carries out a stop: by default a shutdown with the cause as reason. */
	public void runPendingStops(StopCause cause) {
		this.shutdownWithReason(cause);
	}

	public final boolean shutdownWithCode(int code) {
		return this.doShutdown(code, reasonForCode(code));
	}

	@Override
	public final int getCode() {
		return this.statusCode;
	}

	public final boolean shutdownFromWithMessage(Message2 otherStatus, String tag) {
		return this.shutdownFrom(otherStatus, tag, null);
	}

	@Override
	public final boolean isError() {
		return this.statusCode == 40001;
	}

	/**
	 * Prefers the standard reason for the code and falls back to the code's description string.
	 */
	public static final Object reasonForCode(int code) {
		ChannelOptions status = StandardReasons.forCode(code);
		return status != null ? status : StatusCodes.describe(code);
	}

	public abstract boolean doShutdown(int code, Object reason);
}
