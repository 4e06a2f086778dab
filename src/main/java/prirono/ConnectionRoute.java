/*
 * Describes how to open a connection, either as a list of alternative routes or as one route with
 * flags; toString renders either form for logs. DIRECT is the shared instance with null routes.
 */
package prirono;

import prirono.util.TextBuilder;

public final class ConnectionRoute {
    public static final ConnectionRoute DIRECT = new ConnectionRoute(null);
    public final ConnectionRoute[] routes;
    public final TcpAddress local;
    public final Endpoint proxy;
    public final prirono.platform.ProxyAuth auth;
    public final boolean httpProxy;
    public final boolean proxyTunnel;
    public final boolean noDelay;
    public final boolean http11;
    public final boolean http10;
    public final boolean pureTcp;

    /**
     * Only routes comes from the caller. pureTcp, http10, http11 and noDelay are always set true,
     * and proxy, auth and local are left null.
     */
    public ConnectionRoute(ConnectionRoute[] routes) {
        this.routes = routes;
        this.pureTcp = true;
        this.http10 = true;
        this.http11 = true;
        this.noDelay = true;
        this.proxyTunnel = false;
        this.httpProxy = false;
        this.auth = null;
        this.proxy = null;
        this.local = null;
    }

    @Override
    public String toString() {
        // DIRECT is matched by identity, so another instance built with null routes prints its
        // flags instead.
        if (this == DIRECT) {
            return "direct";
        } else {
            TextBuilder text = new TextBuilder();
            if (this.routes != null) {
                ConnectionRoute[] routes = this.routes;
                int count = routes.length;

                // Each nested route prints recursively, the first after '[' and the rest after
                // ','. Two flag routes give "[pureTcp/http10/http11,pureTcp/http10/http11]", and
                // an empty array gives just "]".
                for(int index = 0; index < count; ++index) {
                    ConnectionRoute route = routes[index];
                    char separator;
                    if (text.isEmpty()) {
                        separator = '[';
                    } else {
                        separator = ',';
                    }

                    text.appendChar(separator).append(route);
                }

                return text.appendChar(']').toString();
            } else {
                if (this.pureTcp) {
                    text.appendString("/pureTcp");
                }

                if (this.http10) {
                    text.appendString("/http10");
                }

                if (this.http11) {
                    text.appendString("/http11");
                }

                if (!this.noDelay) {
                    text.appendString("/delay");
                }

                if (this.auth != null) {
                    text.appendString("/auth");
                }

                if (this.proxyTunnel) {
                    text.appendString("/proxytunnel:" + this.proxy);
                }

                if (this.httpProxy) {
                    text.appendString("/httpproxy:" + this.proxy);
                }

                if (this.local != null) {
                    text.appendString("/local:" + this.local);
                }

                if (text.length() == 0) {
                    return "noconnection";
                }
            }

            // Every flag piece starts with '/', so cutting the first character turns
            // "/pureTcp/http10/http11" into "pureTcp/http10/http11".
            return text.toString().substring(1);
        }
    }
}
