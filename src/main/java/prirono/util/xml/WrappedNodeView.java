/*
 * Wraps an element view, forwarding name, text, attributes, location, child lookup and end
 * notification to it, while rebuilding the child list so that element children are wrapped too.
 * The child list is built on the first getChildren call and cached, so later changes to the
 * wrapped node's children are not reflected.
 */
package prirono.util.xml;

import prirono.collect.util.CircularList;
import prirono.collect.util.Collection;
import prirono.collect.util.IIterator;
import prirono.collect.util.IMapIterator;
import prirono.collect.util.IndexedList;
import prirono.collect.util.MapCollection;
import prirono.util.Location;

public final class WrappedNodeView extends XmlNodeView
{
    @Override
    public String getName()
    {
        return wrapped.getName();
    }

    @Override
    public String attributeOr(String aName, String elseValue)
    {
        return wrapped.attributeOr(aName, elseValue);
    }

    public WrappedNodeView(XmlNodeView wrapped)
    {
        this.wrapped = wrapped;
    }

    @Override
    public IndexedList getChildren()
    {
        // The cache starts null, and the first call creates one wrapper per child in a list sized
        // to the source, so every later call returns those same wrapper objects.
        if (childCache == null)
        {
            final Collection sourceList = wrapped.getChildren();
            final CircularList result = new CircularList(sourceList.size());
            for (final IIterator it = sourceList.iterator(); it.hasNext();)
            {
                final XmlNodeView node = (XmlNodeView)it.next();
                // wrap leaves text nodes unchanged, so a list of 3 elements and 2 text nodes
                // becomes 3 new wrappers plus the 2 original text nodes.
                result.add(wrap(node));
            }

            this.childCache = result;
        }
        return this.childCache;
    }

    // Only element nodes get wrapped; text nodes and other views are returned as they are.
    public static XmlNodeView wrap(XmlNodeView from)
    {
        if (from instanceof TextNode)
        {
            return from;
        }
        else if (from instanceof XmlNode)
        {
            return new WrappedNodeView(from);
        }
        else
        {
            return from;
        }
    }

    @Override
    public String getText()
    {
        return wrapped.getText();
    }

    @Override
    public void onEnd(boolean forced)
    {
        wrapped.onEnd(forced);
    }

    @Override
    public boolean hasChild(String s)
    {
        return wrapped.hasChild(s);
    }

    @Override
    public Location getLocation()
    {
        return wrapped.getLocation();
    }
    @Override
    public MapCollection getAttributes()
    {
        return wrapped.getAttributes();
    }
    @Override
    public IMapIterator attributeIterator()
    {
        return wrapped.attributeIterator();
    }

    private XmlNodeView wrapped;
    private CircularList childCache;
}
