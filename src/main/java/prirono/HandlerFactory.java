/*
 * A ConnectionNode that builds sockets and connection requests. Subclasses supply
 * createConnection, createHandler and withOptions. createFor takes the owner's socket system, asks
 * its router for a route to this node, and hands both to createConnection with a null throttling
 * key.
 */
package prirono;

import prirono.collect.util.MapCollection;

public abstract class HandlerFactory extends ConnectionNode {

    public HandlerFactory(MapCollection attributes) {
        super(attributes);
    }

    public abstract CancelableRequest createConnection(SocketSystem socketSystem, ConnectionRoute spec, prirono.util.OctoBuffer throttlingGroupKey);

    public final Socket createWithTarget(SocketSystem socketSystem, SocketTarget target) {
        // A null target leaves the new handler without one.
        Socket handler = createHandler(socketSystem);
        if (target != null) {
            handler.setTarget(target);
        }
        return handler;
    }

    public abstract Socket createHandler(SocketSystem socketSystem);

    public final CancelableRequest createFor(Component owner) {

        SocketSystem ssys = owner.getBridge();
        ConnectionRoute spec = ssys.getRouter().routeFor(this);
        return this.createConnection(ssys, spec, null);
    }

    public abstract HandlerFactory withOptions(OptionSet options);

    /** True while the node is bound to port 0, so its real port is known only once bound. */
    public boolean isEphemeral() {
        // With no endpoint, the node does not count as ephemeral.
        Endpoint kind = getKind();
        return kind != null && kind.getPort() == 0;
    }
}
