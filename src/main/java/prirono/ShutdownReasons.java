/*
 * Static helpers that build and unpack ChannelOptions reasons: from a code, from a code and text,
 * from another object's status, or with a tag added.
 */
package prirono;

import prirono.util.AbstractAppender;

public final class ShutdownReasons {
	public static ChannelOptions reasonWithMessage(Message2 status, String message) {
		// A null or empty message, or a status whose isError is true, gives the plain reason with
		// no tag.
		if (message == null || message.length() == 0 || status.isError()) {
			return reasonOf(status);
		} else {
			return new TaggedValue(status, message);
		}
	}

	/**
	 * Writes each Describable layer followed by text, then the innermost reason. For A around B
	 * around "x" with text " / ", the output is A's description, " / ", B's, " / ", then x.
	 */
	public static void writeReasonChain(AbstractAppender DATA, Object reason, String text) {
		while (reason instanceof Describable) {
			Describable described = (Describable)reason;
			described.describe(DATA);
			DATA.appendString(text);
			reason = described.inner();
		}

		DATA.append(reason);
	}

	public static ChannelOptions reasonForCode(int code) {
		ChannelOptions status = StandardReasons.forCode(code);
		return status != null
                ? status
                : textReason(code, StatusCodes.describe(code));
	}

	/**
	 * The stored reason is reused only when it is a ChannelOptions with the same code; otherwise
	 * code and reason are wrapped in a NamedValue. A reason that is not a ChannelOptions, on a
	 * status not shutting down, is logged first.
	 */
	public static ChannelOptions reasonOf(Message2 status) {
		int code = status.getCode();
		Object reason = status.getReason();
		if (reason instanceof ChannelOptions) {
			ChannelOptions known = (ChannelOptions)reason;
			if (known.code() == code) {
				return known;
			}
		} else if (!status.isShuttingDown()) {
			Assertions.logAssertion(false, "prirono.syncexec2.shutdown.reason.ReasonMisc.java(ReasonMisc.java:95)");
		}

		return new NamedValue(code, reason);
	}

	public static ChannelOptions forCode(int code) {
		return reasonForCode(code);
	}

	public static ChannelOptions of(int code) {
		return reasonForCode(code);
	}

	public static ChannelOptions of(int code, String text) {
		return textReason(code, text);
	}

	public static ChannelOptions textReason(int code, String text) {
		return new TextReason(code, text);
	}

	public static Object unwrapReason(Object status) {
		while (status instanceof Describable) {
			status = ((Describable)status).inner();
		}

		return status;
	}
}
