/*
 * Represents one connection as a map from Option to value and serves as a one-element
 * ConnectionAlternatives through getParts. Bits in each Option's flags steer the handling. Flag
 * 0x40 hides an option from buildXmlNode, and flag 1 leaves it out of equals. Flags 8, 0x10 and
 * 0x20 drive sameAttributes, and 0x20 also marks the options that copyExportedAttributes writes
 * out. Tree walks climb getParent to the top and then consult getChildren, which here always
 * returns null, so each walk stops at the top ancestor.
 */
package prirono;

import prirono.collect.util.HashMap;
import prirono.collect.util.IMapIterator;
import prirono.collect.util.MapBase;
import prirono.collect.util.MapCollection;
import prirono.util.LocatedInput;
import prirono.util.Location;
import prirono.util.NamedLocation;
import prirono.util.xml.XmlConvertible;
import prirono.util.xml.XmlNode;

/**
 * A connection method described by a set of options.
 */
public abstract class ConnectionNode extends ConnectionAlternatives implements XmlConvertible, LocatedInput {
    public final MapCollection attributes;

    public ConnectionNode(final MapCollection dest) {
        // A null map is replaced by MapCollection.EMPTY, so later lookups run against a map and
        // not null.
        attributes = dest == null ? MapCollection.EMPTY : dest;
    }
    
    public final String getServerId() {
        return (String) attributes.get(Option.SERVER_ID);
    }
    
    @Override
    public final Location getDisplayName() {
        // Picks the display name in order: the source's own name, then the server id text, then
        // the class.
        LocatedInput source = (LocatedInput) getAttribute(Option.SOURCE);
        if (source != null) {
            return source.getDisplayName();
        }
    
        Object desc = getAttribute(Option.SERVER_ID);
        if (desc == null) {
            desc = getClass();
        }
    
        return new NamedLocation(desc.toString());
    }
    
    public abstract XmlNode buildNode(HashMap nodes);
    
    /**
     * Builds the node from all attributes whose option lacks flag 0x40.
     */
    public final XmlNode buildXmlNode() {
        // Keys become the option's name, and values go through option.format. The subclass's
        // buildNode then shapes the element.
        HashMap attribues = new HashMap();
        
        for (IMapIterator iter = attributes.readOnlyMapIterator(); iter.hasNext();) {
            Option elt = (Option) iter.next();
            if ((elt.flags & 0x40) != 0) {
                continue;
            }
            attribues.put(elt.name, elt.format(iter.value()));
        }
    
        return buildNode(attribues);
    }
    
    public abstract ConnectionNode getParent();
    
    public int getConnectionMethods() {
        ConnectionNode parent = getParent();
        if (parent != null) {
            // Delegates to the top ancestor, which ORs the methods of its children. Since
            // getChildren returns null, a top node reaches the assertion.
            return parent.getConnectionMethods();
        }
    
        var children = getChildren();
        if (children == null) {
            Asserts.assertTrueOrThrow(false, "getUnderlyingConnectionMethod: " + getClass());
        }
    
        int c = 0;
    
        for (ConnectionNode child: children) {
            c |= child.getConnectionMethods();
        }
    
        return c;
    }
    
    public Endpoint getKind() {
        var root = root();
        // A node that is its own root reports UNSPECIFIED. Any other node asks its root.
        return root == this ? Endpoint.UNSPECIFIED : root.getKind();
    }

    public final ConnectionNode root() {
        ConnectionNode instance = this;
    
        while (true) {
            var tmp = instance.getParent();
            if (tmp == null) {
                break;
            }
            instance = tmp;
        }
    
        // instance is root
        var children = instance.getChildren();
        // With getChildren returning null, the top ancestor found by the loop is returned.
        if (children == null || children.length == 0) {
            return instance;
        }
    
        return children[0].root();
    }
    
    public abstract boolean matches(final Object method);

    /**
     * Compares all attributes whose option lacks flag 1, in both directions.
     */
    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // matches decides whether other is comparable, so it must accept only objects that the
        // cast below can handle.
        if (!matches(other)) {
            return false;
        }
    
        ConnectionNode node = (ConnectionNode) other;
        // A key missing from other yields null from getAttribute, so the equality test fails for
        // it.
        for (var iter = attributes.readOnlyMapIterator(); iter.hasNext();) {
            var option = (Option) iter.next();
            if ((option.flags & 1) == 0 &&
                iter.value().equals(node.getAttribute(option)) == false) {
                return false;
            }
        }
    
        // The second pass catches options that only the other node has.
        for (var iter = node.attributes.readOnlyMapIterator(); iter.hasNext();) {
            var option = (Option) iter.next();
            if ((option.flags & 1) == 0
                && attributes.containsKey(option) == false) {
                return false;
            }
        }
    
        return true;
    }

    /**
     * Fails on any option with flag 0x20 here or 0x10 in the other node;
     * options with flag 8 must be present and equal in both.
     */
    public final boolean sameAttributes(ConnectionNode other) {
        for (var iter = this.attributes.readOnlyMapIterator(); iter.hasNext();) {
            var option = (Option) iter.next();
            if ((option.flags & 0x20) != 0) {
                return false;
            }

            if ((option.flags & 8) != 0
                && iter.value().equals(other.getAttribute(option)) == false) {
                return false;
            }
        }

        for (var iter = other.attributes.readOnlyMapIterator(); iter.hasNext();) {
            var option = (Option) iter.next();
            if ((option.flags & 0x10) != 0) {
                return false;
            }
            if ((option.flags & 8) != 0 && this.attributes.containsKey(option) == false) {
                return false;
            }
        }

        return true;
    }

    public boolean isRelayed() {
        ConnectionNode parent = getParent();
    
        if (parent != null) {
            // Each node hands the question to its top ancestor. There getChildren is null, so the
            // answer comes back false.
            return parent.isRelayed();
        }
    
        var children = getChildren();
        if (children != null) {
            for (ConnectionNode item: children) {
                if (item.isRelayed()) {
                    return true;
                }
            }
            return false;
        }
    
        return false;
    }

    /**
     * Appends this node's XML as a child of result. tracker is not read here.
     */
    public void fillNode(ConnectionNode tracker, XmlNode result) {
        result.addChild(buildXmlNode());
    }

    @Override
    public abstract int hashCode();

    public final Object getAttribute(Option option) {
        return attributes.get(option);
    }

    public final ConnectionNode[] getChildren() {
        return null;
    }

    @Override
    public final ConnectionNode[] getParts() {
        return new ConnectionNode[] { this };
    }

    @Override
    public final XmlNode asXmlNode() {
        // Without a server id the node's own XML is returned. With one, getParts yields only this
        // node, so the superclass returns a single "serveraddrs" element wrapping it.
        if (attributes.containsKey(Option.SERVER_ID) == false) {
            return buildXmlNode();
        }
        return super.asXmlNode();
    }

    @Override
    public final String getDescription() {
        var id = getAttribute(Option.SERVER_ID);
        var tmp = (LocatedInput) getAttribute(Option.SOURCE);
        // Produces "id at sourceDescription", "id as toString()", the source description alone, or
        // "Anonymous toString()".
        if (id != null) {
            String result = id.toString();

            if (tmp != null) {
                return result + " at " + tmp.getDescription();
            }

            return result + " as " + this;
        } else if (tmp != null) {
            return tmp.getDescription();
        }
        return "Anonymous " + this;
    }

    public final void copyExportedAttributes(MapBase dest) {
        for (IMapIterator iter = attributes.readOnlyMapIterator(); iter.hasNext();) {
            var op = (Option) iter.next();

            // Only flag 0x20 options are exported, written by name with their formatted value. The
            // same flag makes sameAttributes fail on this side.
            if ((op.flags & 0x20) != 0) {
                var name = op.name;
                dest.put(name, op.format(iter.value()));
            }
        }
    }

    /** How the node is reached: 1024 directly; 0 for relayed nodes, which need a relay. */
    public int getReachableThrough() {
        return isRelayed() ? 0 : 1024;
    }
}
