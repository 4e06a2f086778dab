/*
 * A route for targets that need no proxy. resolveRoute walks a node up to its root and accepts it
 * when the root has no private-network attribute or names a network in the shared private-network
 * map. Accepted TcpAddress roots go direct, and other roots are built from their children by
 * RouteBase.buildRoute. Equality and hash come from the XML form, which lists the UDP value and
 * each named network.
 */
package prirono;

import prirono.collect.util.HashMap;
import prirono.collect.util.MMapIterator;
import prirono.util.xml.XmlNode;

public final class NoProxyRoute extends RouteBase
{
    private final int udp;
    final private HashMap proxyMap;
    private final int hash;
    private final SocketSystemCore context;

    public NoProxyRoute( int udp, SocketSystemCore context )
    {
        this.udp=udp;
        // The map is the one held in the context's settings, not a copy, so later changes to it
        // show up in this route's XML.
        this.proxyMap=context.settings.privateNetworks;
        // The hash is fixed here from the XML form, so udp and proxyMap must already be set; a
        // later change to the shared map does not update it.
        this.hash=computeHash();
        this.context=context;
    }

    @Override
    public int hashCode()
    {
        return hash;
    }

    @Override
    public ConnectionRoute resolveRoute( ConnectionNode node )
    {
        while(true )
        {
            ConnectionNode parent=node.getParent();
            if( parent==null ) break;
            node=parent;
        }
        Object np=node.getAttribute(Option.PRIVATE_NET);
        if( np==null || proxyMap.containsKey(np) )
        {
            if( node instanceof TcpAddress ) return ConnectionRoute.DIRECT;
            return super.buildRoute(node);
        }
        // Null means this route cannot reach the node, because it names a private network this
        // route does not know.
        return null;
    }

    @Override
    public XmlNode asXmlNode()
    {
        final XmlNode t=new XmlNode("noProxy");
        t.setAttribute("udp","" + udp);
        // Each map entry becomes one "pnet" child with the network name as key and its IP address
        // as value.
        final MMapIterator pmi=proxyMap.mapIterator();
        while( pmi.advance() )
        {
            final String net=(String)pmi.key();
            final IpAddress ip=(IpAddress)pmi.value();
            t.addChild(new XmlNode("pnet").setAttribute("name",net).setAttribute("ip",ip.toString()));
        }
        return t;
    }

    @Override
    public String toString()
    {
        return asXmlNode().toString();
    }



}
