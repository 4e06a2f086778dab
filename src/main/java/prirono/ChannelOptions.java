package prirono;

/**
 * A status: a numeric code (the 40xxx status codes) and the data that goes with it.
 * <p>
 * Implementations name their two accessors differently, so each accessor has a default that
 * forwards to the next one of its ring: code: getCode, getStatusCode, code, name, getTimeout,
 * getErrorCode; data: getData, getValue, value, get, self, getSelf, asError. An implementation
 * overrides at least one member of each ring; every other member then reaches it.
 */
public interface ChannelOptions {

    default int getCode() {
        return getStatusCode();
    }

    default int getStatusCode() {
        return code();
    }

    default int code() {
        return name();
    }

    default int name() {
        return getTimeout();
    }

    default int getTimeout() {
        return getErrorCode();
    }

    default int getErrorCode() {
        return getCode();
    }

    default Object getData() {
        return getValue();
    }

    default Object getValue() {
        return value();
    }

    default Object value() {
        return get();
    }

    default Object get() {
        return self();
    }

    default Object self() {
        return getSelf();
    }

    default Object getSelf() {
        return asError();
    }

    /** The form of this status that is reported as an error. */
    default Object asError() {
        return getData();
    }
}
