/*
 * Wraps a cause object with a suggested HTTP status, and provides helpers to build such wrappers
 * or find one in a payload chain. unwrap walks getPayload through Describable objects until it
 * reaches an HttpStatusHint, and codeOf turns the result into a status code or 0. create avoids
 * wrapping a cause that already carries a hint; for a StopCause, the wrapper is attached to its
 * root cause instead.
 */
package prirono;

import prirono.util.AbstractAppender;
import prirono.util.Appendable;

final public class HttpError implements Appendable, HttpStatusHint, Describable
{
	private final int code;
	private final String message;
	private final Object payload;
	private final int errorCode;

    @Override
    public int getCode()
    {
        return this.code;
    }

    @Override
    public AbstractAppender appendTo(AbstractAppender appender)
    {
        return appender.append(this.payload);
    }

    // Follows the payload chain until an object carrying an HTTP status hint is found.
    public static HttpStatusHint unwrap(Object value)
    {
        // A null value fails both instanceof tests, so it returns null, as does any link in the
        // chain that is not Describable.
        while(!(value instanceof HttpStatusHint)) {
            if(!(value instanceof Describable)) {
                return null;
            }

            value = ((Describable)value).getPayload();
        }

        return (HttpStatusHint)value;
    }

    public HttpError(int code, String message, Object cause) {
        this.code = code;
        this.message = message;
        // For ChannelOptions, the payload is whatever asError returns. The error code is taken
        // from the options unless asError gives UnknownCause.INSTANCE, in which case it is 40099.
        if(cause instanceof ChannelOptions) {
            ChannelOptions options = (ChannelOptions)cause;
            this.payload = options.asError();
            if(this.payload == UnknownCause.INSTANCE) {
                this.errorCode = 40099;
            } else {
                this.errorCode = options.getErrorCode();
            }
        } else {
            this.payload = cause;
            this.errorCode = 40099;
        }

    }

    public static int codeOf(Object value) {
        HttpStatusHint hint = unwrap(value);
        // 0 stands for no hint found, so a hint whose own code is 0 looks the same as no hint.
        return hint != null?hint.getCode():0;
    }

    public static ChannelOptions create(int code, String message, Object cause) {
        // Example: a plain String cause has no hint, so it gets a new HttpError. A cause whose
        // chain already has a hint is returned as is when it is ChannelOptions, and otherwise is
        // wrapped in NamedValue with 40099.
        return cause instanceof StopCause?wrap(code, message, (StopCause)cause):(codeOf(cause) != 0?(cause instanceof ChannelOptions?(ChannelOptions)cause: new NamedValue(40099, cause)):new HttpError(code, message, cause));
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    public static StopCause wrap(int code, String message, StopCause cause) {
        Object rootCause = cause.getRootCause();
        // The check looks at the root cause, so an existing hint deeper down leaves the StopCause
        // unchanged.
        return codeOf(rootCause) != 0?cause:cause.withCause(new HttpError(code, message, rootCause));
    }

    public static ChannelOptions createWithoutMessage(int code, Object cause) {
        return create(code, (String)null, cause);
    }

    @Override
    public String toString() {
        return String.valueOf(this.payload);
    }

    @Override
    public void describe(AbstractAppender appender) {
        appender.appendString("(suggest HTTP status ").appendInt(this.code).appendString(")");
    }

    @Override
    public Object getPayload() {
        return this.payload;
    }

    @Override
    public Object asError() {
        return this;
    }
}
