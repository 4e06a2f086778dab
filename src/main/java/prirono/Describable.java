package prirono;

import prirono.util.AbstractAppender;

/**
 * A status that wraps an inner reason and can describe itself (without the inner reason), so that
 * a chain of them can be written layer by layer.
 * <p>
 * As in {@link ChannelOptions}, the accessors form rings of defaults: the inner reason is inner,
 * getCause, getPayload, getOwner, then the status data; the own description is describe,
 * describeShort, appendTag. An implementation overrides one member of each ring.
 */
public interface Describable extends ChannelOptions {

    default Object inner() {
        return getCause();
    }

    default Object getCause() {
        return getPayload();
    }

    default Object getPayload() {
        return getOwner();
    }

    default Object getOwner() {
        return getValue();
    }

    /** Writes this layer's own description to appender. */
    default void describe(AbstractAppender appender) {
        describeShort(appender);
    }

    default void describeShort(AbstractAppender appender) {
        appendTag(appender);
    }

    default void appendTag(AbstractAppender appender) {
        describe(appender);
    }

    /** The long form: this layer's description followed by the inner reason. */
    default AbstractAppender describeWith(AbstractAppender out) {
        describe(out);
        return out.append(inner());
    }
}
