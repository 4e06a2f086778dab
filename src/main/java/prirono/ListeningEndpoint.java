/*
 * A status value that joins a status code and reason to the node a server endpoint listens on. The
 * two-argument constructor copies the code and reason from another ChannelOptions. describeShort
 * prints only the node, and describeWith prints the node followed by the reason.
 */
package prirono;

public final class ListeningEndpoint extends prirono.util.DescribableBase implements ChannelOptions, Describable {

    public ListeningEndpoint(ServerEndpoint el, ChannelOptions statusInfo) {
        this(el, statusInfo.getStatusCode(), statusInfo.self());
    }

    public ListeningEndpoint(ServerEndpoint el, final int statusCode, final Object reason) {
        // The node is read once here, so later changes to the server endpoint are not seen.
        listenAddress = el.getNode();
        this.statusCode = statusCode;
        this.reason = reason;
    }

    public final ConnectionNode listenAddress;

    @Override
    public void describeShort(prirono.util.AbstractAppender out) {
        out.appendString("(listening on ").append(listenAddress).append(')');
    }

    public prirono.util.AbstractAppender describeWith(prirono.util.AbstractAppender out) {
        out.appendString("Listening on ").append(listenAddress).appendString(": ");
        return out.append(reason);
    }

    @Override
    public Object self() {
        return this;
    }

    public final int statusCode;

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public final Object reason;

    @Override
    public Object getValue() {
        return reason;
    }
}
