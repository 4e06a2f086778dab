/*
 * Mutable element node holding a name, an attribute map, a child collection and a source location.
 * Every constructor funnels into the four-argument one, which fills empty defaults for null
 * attributes or children, interns the name and takes the location from the given input. Mutators
 * return this so calls can be chained. getAttributes2 and getChildren2 may swap the stored map or
 * collection for a copy of another type, so references taken earlier through getAttributeMap or
 * getChildCollection then no longer track the node.
 */
package prirono.util.xml;

import prirono.collect.util.CircularList;
import prirono.collect.util.Collection;
import prirono.collect.util.DoublyLinkedList;
import prirono.collect.util.HashMap;
import prirono.collect.util.Hasher;
import prirono.collect.util.IIterator;
import prirono.collect.util.IMapIterator;
import prirono.collect.util.IndexedCollection;
import prirono.collect.util.IndexedIterator;
import prirono.collect.util.IndexedList;
import prirono.collect.util.ListBase;
import prirono.collect.util.MMapIterator;
import prirono.collect.util.MapCollection;
import prirono.Assertions;
import prirono.util.LocatedInput;
import prirono.util.Location;
import prirono.util.LocationChain;

/**
 * A mutable XML element node.
 */
public class XmlNode extends XmlNodeView implements LocatedInput, AttributeSource, MutableNode {
    /**
     * Any IndexedCollection until getChildren2 replaces it with a CircularList.
     */
    private IndexedCollection children;
    /**
     * May hold non-String values; getAttribute treats those as absent, while hasAttribute counts
     * them.
     */
    private Hasher attributes;
    private String name;
    private Location location;

    @Override
    public MapCollection getAttributes() {
        return getAttributeMap();
    }

    public final XmlNode setAttribute(String key, String value) {
        // Both arguments are checked before the map is touched, so a null never reaches the put.
        Assertions.checkNotNull(key);
        Assertions.checkNotNull(value);
        attributes.put(key, value);
        return this;
    }

    public final XmlNode addChildren(Collection newChildren) {
        this.children.addAll(newChildren);
        return this;
    }

    public final MMapIterator attributeIterator() {
        return attributes.iterator();
    }

    public final Hasher getAttributeMap() {
        return attributes;
    }

    public final XmlNode addChild(XmlNodeView child) {
        if (child == null) {
            // A null child goes to Assertions.assertTrue with false; the add below runs only if
            // that call returns.
            Assertions.assertTrue(false, "prirono.util.xml.XmlNode.java(XmlNode.java:281)");
        }
        children.add(child);
        return this;
    }

    /**
     * Elements carry no text.
     */
    @Override
    public String getText() {
        return null;
    }

    public final XmlNode findChild(String name, XmlNode ifNotFound) {
        // The cast throws ClassCastException when the first matching child is a view that is not
        // an XmlNode.
        return (XmlNode) super.findChildOr(name, ifNotFound);
    }

    public XmlNode(String name, Hasher attributes) {
        this(name, attributes, null, null);
    }

    public XmlNode(String name) {
        this(name, null, null, null);
    }

    public final IndexedIterator childIterator() {
        return children.indexedIterator();
    }

    @Override
    public IIterator iterateChildren() {
        return childIterator();
    }

    @Override
    public IMapIterator iterateAttributes() {
        return attributeIterator();
    }

    /** The attributes as a HashMap; other maps are first copied into one, which the node keeps. */
    public final HashMap getAttributes2() {
        // For example, a non-HashMap attribute map is copied once; later calls find a HashMap and
        // return it without copying.
        if (!(attributes instanceof HashMap)) {
            attributes = new HashMap(attributes);
        }
        return (HashMap) attributes;
    }

    /** The children as a list; a collection that is not one is first copied into one, which the node keeps. */
    public final ListBase getChildren2() {
        if (!(children instanceof ListBase)) {
            children = new CircularList(children);
        }
        return (ListBase) children;
    }

    public final IndexedCollection getChildCollection() {
        return children;
    }

    @Override
    public IndexedList getChildren() {
        return getChildCollection();
    }

    /**
     * Copies the given node, or returns null for a null node. Children are copied
     * deeply when includeChildren is set; otherwise the child list is copied as is.
     */
    public static XmlNode copyNode(XmlNodeView oldNode, boolean includeChildren, Location anotherLocation, boolean isRecursive) {
        if (oldNode == null) {
            return null;
        }

        IndexedCollection have = null;
        // Each child is copied with includeChildren true, so the whole subtree is duplicated down
        // to its leaves.
        if (includeChildren) {
            Collection children = oldNode.getChildren();
            have = new CircularList(children.size());

            IIterator it = children.iterator();
            while (it.hasNext()) {
                have.add(copyNode((XmlNodeView) it.next(), true, anotherLocation, isRecursive));
            }
        } else {
            // The new list holds the same child objects, so both nodes share those children.
            have = new CircularList(oldNode.getChildren());
        }
        String text = oldNode.getText();
        // With isRecursive false the old location is dropped and only anotherLocation goes into
        // the chain.
        Location newLocation = LocationChain.chain(anotherLocation, isRecursive ? oldNode.getLocation() : null);
        // A source with text becomes a TextNode; the children list built above and the attributes
        // are then not used.
        return text == null ? new XmlNode(oldNode.getName(), new HashMap(oldNode.getAttributes()), have, newLocation) : new TextNode(newLocation, text);
    }

    public XmlNode(String name, Hasher attributes, IndexedCollection children, LocatedInput directions) {
        // Defaults mean a node made with nulls can take children and attributes at once.
        this.children = children == null ? new DoublyLinkedList() : children;
        this.attributes = attributes == null ? new HashMap(4) : attributes;
        // Interning lets requireName's identity test match before it falls back to equals; a null
        // name throws NullPointerException here.
        this.name = name.intern();
        this.location = directions == null ? null : directions.getLocation();

        // Only exact XmlNode instances are flagged, so subclasses such as TextNode may use names
        // starting with "<".
        if (name.startsWith("<") && this.getClass() == XmlNode.class) {
            Assertions.logAssertion(false, "An ordinary XML node cannot have the name " + name + ":\n" + directions);
        }
    }

    @Override
    public final Location getLocation() {
        return location;
    }

    public static XmlNode copyNodeShallow(XmlNodeView oldNode, boolean includeChildren) {
        // When includeChildren is true the children are copied deeply, and the old location is always kept.
        return copyNode(oldNode, includeChildren, null, true);
    }

    @Override
    public final String getAttribute(String attrName, String dflt) {
        // Non-String values, like missing keys, yield dflt.
        Object d = attributes.get(attrName);
        if (d instanceof String) {
            return (String) d;
        }
        return dflt;
    }

    public XmlNode(String name, Hasher attributes, IndexedCollection children) {
        this(name, attributes, children, null);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    public final XmlNode putAttributes(MapCollection another) {
        this.attributes.putAll(another);
        return this;
    }

    @Override
    public final boolean hasAttribute(String s) {
        // True for any non-null value, so it can be true while getAttribute returns the default.
        return this.attributes.get(s) != null;
    }

    public XmlNode(String name, Hasher attributes, Location loc) {
        this(name, attributes, null, loc);
    }
}
