/*
 * Base for routing rules. A subclass supplies resolveRoute, its XML form, toString and a hash. The
 * base class compares routes by their XML and combines the routes of a node's children into one
 * route through buildRoute.
 */
package prirono;

import prirono.util.xml.XmlConvertible;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

abstract public class RouteBase implements XmlConvertible
{
    public abstract ConnectionRoute resolveRoute( ConnectionNode n );

    /**
     * routeFor is final and only delegates, so every caller gets the subclass's resolveRoute.
     */
    public final ConnectionRoute routeFor( ConnectionNode n )
    {
        return resolveRoute(n);
    }
    
    @Override public abstract String toString();
    
    @Override abstract public int hashCode();
    
    @Override abstract public XmlNode asXmlNode();
    
    /**
     * Compares the XML forms in the default XmlNodeView order
     */
    @Override public final boolean equals( Object o )
    {
        // Two routes are equal when their XML forms compare as 0 under XmlNodeView.sortOrder, even
        // when they are of different subclasses.
        return o instanceof RouteBase ? 0==XmlNodeView.sortOrder.compare(asXmlNode(),((RouteBase)o).asXmlNode()) : false;
    }
    
    /** Builds a route from the routes to the children of a node
     * @param parent node representing the target location
     */
    public final ConnectionRoute buildRoute( ConnectionNode parent )
    {
        final ConnectionNode[] nexts=parent.getChildren();
        if( nexts==null )
        {
            // A node with no children is direct only when getReachableThrough returns 1024; any
            // other value is logged and yields null.
            if( parent.getReachableThrough()==1024 ) return ConnectionRoute.DIRECT;
            LogFacade.logMessage("Don't know how to connect to "+parent,12,"pe.PxRslt");
            return null;
        }
        ConnectionRoute cr[]=new ConnectionRoute[nexts.length];
        // failed stays true only while every child route is null, and direct stays true only while
        // every child route is DIRECT.
        boolean failed=true,direct=true;
        for( int tmp=0;tmp<nexts.length;tmp++ )
        {
            cr[tmp]=resolveRoute(nexts[tmp]);
            if( cr[tmp]!=null ) failed=false;
            if( cr[tmp]!=ConnectionRoute.DIRECT ) direct=false;
        }
        if( failed ) return null;
        if( direct ) return ConnectionRoute.DIRECT;
        // Example: children resolving to [DIRECT, DIRECT] give DIRECT, [null, null] give null, and
        // [null, DIRECT] give a new route that holds both entries, null included.
        return new ConnectionRoute(cr);
    }

    public final int computeHash()
    {
        // The XML hash is XORed with a fixed constant, so equal XML forms give equal hashes, as
        // equals requires.
        return asXmlNode().hashCode()^0x1e739bbb;
    }
}
