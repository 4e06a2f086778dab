package prirono;

/**
 * Operation that connects to a target and keeps the resulting connection.
 */
public abstract class ConnectingSocket extends DelegatingChannel implements ConnectAttempt, ConnectionListener {
	/**
	 * The result of the connection, if any.
	 */
	private Connection result;
	/**
	 * The destination to connect to.
	 */
	public ConnectionNode target;
	/**
	 * The socket system whose context this object runs within.
	 */
	public final  SocketSystem config;

	/**
	 * Constructs an instance.
	 * @param target description of the peer to connect to
	 */
	public ConnectingSocket(final SocketSystem config, final ConnectionNode target) {
		super(config.context);
		this.config = config;
		this.target = target;
	}
	/**
	 * Sets the destination to connect to.
	 * @param  target the node for this to connect to.
	 */
	public final void setCallback(final ConnectionNode target) {this.target = target;}

	/** Fails with the given status code; unknown codes are replaced by 40099. */
	public final void failWithCode(int failureCode) {
		// Codes unknown to NameTable are logged and replaced by 40099, so finishing always uses a
		// known code.
		if (!NameTable.isValid(failureCode)) {
			LogFacade.log(this + " tries to fail with strange status: " + NameTable.describe(failureCode), 5, "socksys");
			failureCode = 40099;
		}
		this.failWithStatusObject(ShutdownReasons.forCode(failureCode));
	}

	/** Fails with the status of the given stopped job. */
	public final void failWithError(final Message2 cmd, final String action) {
		// Only the status of a stopped, unsuccessful job is used. Anything else is logged and
		// finishes with 40099.
		if (cmd.succeeded()  || !cmd.isStopped()) {
			LogFacade.log(this + " tries to fail with strange status: " + cmd.getCommand(), 5, "socksys");
			this.finishWithCode(40099);
			return;
		}

		this.finish(new TaggedValue(cmd, action));
	}

	/**
	 * Starting does nothing. The attempt ends through complete or one of the fail methods.
	 */
	@Override
	public final void start() {}
	/**
     * Called when a connection completes.
     *
     * @param connection {@code non-null;} the newly-established connection
     */
	public final void complete(final Connection connection) {
		// A second completion is an error.
		if (this.result != null) {Check.assertTrueOrThrow(false,this + " completed twice: " + connection + " then " + this.result);}
		// A connection that arrives after this attempt was stopped is closed, not kept. A
		// connection that is already stopped fails this attempt with its status, tagged "socket".
		if (isStopped()) {// Operation may have been aborted, in which case we close
			LogFacade.log("Aborted connection attempt succeeded: stopping " + connection, 15, "socksys");
			connection.close();
		} else if (connection.isStopped()) {this.failWithError(connection, "socket");}
		else {
			this.result = connection;
			if (this.config.owner.settings.logEnabled) {LogFacade.log("Connection completed: for " + this.target + " use " + connection, 15, "socksys");
			}
			// 40001 finishes the attempt once the connection is kept.
			finishWithCode(40001);
		}
	}
	/**
     * Shut down this job with the given error.
     *
     * @param error {@code non-null;} the reason why it was cancelled
     */
	public final void failWithStatusObject(final ChannelOptions error) {
		final ChannelOptions reason;
		// SUCCESS cannot be a failure reason, so it is logged and replaced by
		// FailureStatus.GENERIC.
		if (error == Status2.SUCCESS) {
			reason = FailureStatus.GENERIC;
			LogFacade.log(this + " tries to fail with strange status: " + error, 5, "socksys");
		} else {reason = error;}
		HealthReporters.record(owner);
		finish(reason);
	}

	@Override
	public final String toString() {return "ConnectingSocket:" + this.target;}
	/** Finishes with the given cause and stops the connection, if any. */
	@Override
	public final void onFailure(final StopCause cause) {
		// Finishes first, then stops any kept connection and clears result.
		finish((ChannelOptions) cause);
		stopConnection(this.result, cause);
		this.result = null;
	}

	/** Stops a kept connection that still runs. */
	private static void stopConnection(final Connection connection, final StopCause cause) {
		if (connection != null && !connection.isStopped()) {connection.shutdownWithStatus(cause);}
	}
}
