package prirono;

import prirono.util.AbstractAppender;

/**
 * An address something can be reached at (an IP endpoint, or a host and port).
 */
public interface EndpointLike {
    /** Writes the text form of the address. */
    default AbstractAppender appendTo(AbstractAppender sb) {
        return sb.appendString(toString());
    }
}
