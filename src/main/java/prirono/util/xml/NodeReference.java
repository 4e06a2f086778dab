/*
 * Pairs a node view with a name so it can serve as located input, taking the location from the
 * view and the description, also used by toString, from XmlNodeView.describeOf.
 */
package prirono.util.xml;

import prirono.util.LocatedInput;
import prirono.util.Location;

public class NodeReference implements LocatedInput
{
    @Override
    public Location getLocation()
    {
        return view.getLocation();
    }

    @Override
    public String toString()
    {

        return describe();
    }

    public NodeReference(XmlNodeView view, String name)
    {
        this.view = view;
        this.name = name;
    }

    @Override
    public String describe()
    {
        return XmlNodeView.describeOf(view, name);
    }
    public final XmlNodeView view;
    private final String name;
}
