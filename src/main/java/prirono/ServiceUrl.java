/*
 * A schemeless URL reference split into a path, a query map and a fragment. parse fills these
 * fields from text, and the getters and toString join them back together with the query re-encoded
 * through QueryCodec. Equality compares the path, the fragment and the query maps.
 */
package prirono;

import prirono.collect.util.HashMap;
import prirono.util.LocatedInput;
import prirono.util.OctoException;
import prirono.util.TextBuilder;
import prirono.util.xml.AttributeSource;

/**
 * End-point reference such as for example /path?param=value#frag
 * Basically, just a structured query describing resource and its parameters.
 */
public final class ServiceUrl implements AttributeSource
{
    /**
     * Defaults used when parsed text has no path before '?' or no '#'.
     */
    private String path = "/";
    private String fragment = "";
    private HashMap query;
    
    public ServiceUrl(ServiceUrl uri)
    {
        this.path = uri.path;
        // The query map is copied, so setParam on the copy leaves the source unchanged.
        this.query = new HashMap(uri.query);
        this.fragment = uri.fragment;
    }
    
    public String toFullString()
    {
        // The '#' is added only when the fragment is non-empty, so "a#" and "a" print alike.
        return getPathAndQuery()+(fragment.length()==0 ? "" : "#"+fragment );
    }
    
    
    @Override public LocatedInput attributeView( String ns )
    {
        // No attribute view is offered for any namespace.
        return null;
    }
    
    public ServiceUrl( String schemeless ) throws OctoException
    {
        parse(schemeless);
    }
    
    public void parse(String schemeless) throws OctoException
    {
        // Splits off the fragment, then the query; the rest is the path
        int fragStart=schemeless.indexOf('#');
        // Example: "/a/b?x=1#top" gives fragment "top", and the rest, "/a/b?x=1", is parsed on.
        if( fragStart >= 0 )
        {
            fragment=schemeless.substring(fragStart+1);
            schemeless=schemeless.substring(0,fragStart);
        }
        
        int queryStart=schemeless.indexOf('?');
        if( queryStart >= 0 )
        {
            // When '?' is the first character, path keeps its earlier value, which in a new object
            // is "/": "?x=1" gives path "/".
            if( queryStart > 0 ) path=schemeless.substring(0,queryStart);
            query=QueryCodec.decode(schemeless.substring(queryStart+1)); 
        }
        else
        {
            // Without '?' the whole rest becomes the path, so an empty string gives path "" and an
            // empty query map.
            path=schemeless;
            query=new HashMap(0);
        }
    }
    
    /** Returns path and query without the fragment
     */
    public String getPathAndQuery()
    {
        // The '?' is added only when the query has at least one entry.
        return path+(query.size()==0 ? "" : "?"+encodeQuery());
    }
    
    
    @Override 
    public int hashCode()
    {
        // The hash uses the encoded query text while equals compares the maps, so maps that are
        // equal must encode alike for the two to agree.
        return path.hashCode()+encodeQuery().hashCode()+fragment.hashCode();
    }
    
    @Override
    public boolean equals( Object rhs )
    {
        if( rhs instanceof ServiceUrl )
        {
            final ServiceUrl ru=(ServiceUrl)rhs;
            return path.equals(ru.path) && fragment.equals(ru.fragment) && query.equals(ru.query);
        }
        return false;
    }
    
    @Override
    public boolean hasParam( String key )
    {
        return query.containsKey( key );  
    }
    
    @Override
    public String getParam( String key )
    {
        return (String)query.get( key );
    }
    
    public void setParam( String key, String value )
    {
        // This changes the map in place, so later calls to getPathAndQuery and hashCode see the
        // new value.
        query.put(key,value);
    }
    
    /** Encodes the query parameters
     */
    public String encodeQuery()
    {
        TextBuilder tb=new TextBuilder();
        QueryCodec.encode(query,tb);
        return tb.toString();
    }
    
    @Override
    public String toString()
    {
        return toFullString();
    }

    @Override
    public String getOrDefault( String key, String def )
    {
        final String r=(String)query.get(key);
        // A key that is absent yields def, and so does a key mapped to null.
        return r==null ? def : r; 
    }
}
