package prirono.util.xml;

import prirono.collect.util.CircularList;
import prirono.collect.util.Collection;
import prirono.collect.util.Comparator;
import prirono.collect.util.IIterator;
import prirono.collect.util.IMapIterator;
import prirono.collect.util.IndexedCollection;
import prirono.collect.util.IndexedList;
import prirono.collect.util.MapCollection;
import prirono.collect.util.SortKeys;
import prirono.util.Appendable;
import prirono.util.ArrayUtils;
import prirono.util.CharSink;
import prirono.util.LocatedInput;
import prirono.util.Location;
import prirono.util.OctoException;
import prirono.util.StringMisc;
import prirono.util.TextBuilder;

/**
 * Read access to an XML node: its name, text, children and attributes.
 */
public abstract class XmlNodeView implements AttributeSource, LocatedInput, Appendable {
    public abstract String getName();

    public abstract IndexedList getChildren();

    public IIterator iterateChildren() {
        return getChildren().iterator();
    }

    public abstract MapCollection getAttributes();

    /**
     * The node's text, or null for an element.
     */
    public abstract String getText();

    public IMapIterator attributeIterator() {
        return getAttributes().mapIterator();
    }

    public IMapIterator iterateAttributes() {
        return getAttributes().mapIterator();
    }

    /**
     * Converts to an indented string.
     */
    public final String toIndentedString(int i) {
        TextBuilder sb = new TextBuilder();
        writeIndented(i, sb);
        sb.finish();
        return sb.toString();
    }

    /**
     * Writes this node as XML to sb.
     */
    @Override
    public final CharSink appendTo(CharSink sb) {
        new XmlWriter(sb).write(this);
        return sb;
    }

    @Override
    public final String getDescription() {
        return this.describe(null);
    }

    @Override
    public final String toString() {
        TextBuilder sb = new TextBuilder();
        appendTo(sb);
        sb.finish();
        return sb.toString();
    }

    /**
     * @param attribute The attribute to mention, or null.
     */
    private String describe(String attribute) {
        Location sa = this.getLocation();
        TextBuilder sb = new TextBuilder();

        String text = this.getText();
        if (text == null) {
            // Attributes are written only when the node has no usable location, so a node without
            // a location is still identified by its attributes.
            writeOpenTag(sb, sa == null || sa == XmlParser.UNSPECIFIED_STREAM);
        } else {
            sb.appendString(StringMisc.quote(text));
        }

        if (attribute != null) {
            sb.appendString(" attribute '");
            sb.appendString(attribute);
            sb.appendChar('\'');
        }

        // The location is appended whenever it is non-null, including UNSPECIFIED_STREAM.
        if (sa != null) {
            sb.appendString(" at ").appendLocation(sa);
        }
        return sb.toString();
    }

    /**
     * Appends the opening tag, optionally with the attributes sorted by name.
     */
    public final CharSink writeOpenTag(CharSink writer, boolean addAttributes) {
        writer.append('<').appendString(getName());
        if (addAttributes) {
            MapCollection mapCollection = this.getAttributes();

            int size = mapCollection.size();
            String[] keys = new String[size];
            mapCollection.keys(keys);
            // Sorting by key gives the same output whatever the map's iteration order.
            ArrayUtils.sort(SortKeys.ASCENDING, keys);
            for (int pos = 0; pos < size; pos++) {
                writer.append(' ');
                writer.appendString(keys[pos]);
                writer.append('=');
                // Values must be Strings; any other type throws ClassCastException here.
                XmlEscaper.writeAttributeValue(writer, (String) mapCollection.get(keys[pos]), false, null);
            }
        }

        // A node with no children is written self-closing as '/>'.
        if (this.getChildren().isEmpty()) {
            writer.append('/');
        }

        writer.append('>');
        return writer;
    }

    /**
     * Same as {@link #toIndentedString(int)} with 16.
     */
    public final String toPrettyString() {
        return this.toIndentedString(16);
    }

    /**
     * Called by {@link #requireName(String)} after a successful check; does nothing by default.
     */
    public void onEnd(boolean any) {
    }

    /**
     * Returns true if some child has the given name.
     */
    public boolean hasChild(String name) {
        IIterator it = this.getChildren().iterator();
        while (it.hasNext()) {
            XmlNodeView o = (XmlNodeView) it.next();
            // A null name throws NullPointerException on the first child; children with a null name
            // never match.
            if (name.equals(o.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Write with the indentation and return the receiver
     *
     * @see #toPrettyString()
     */
    public final CharSink writeIndented(int i, CharSink sb) {
        new XmlWriter(sb, i).write(this);
        return sb;
    }

    @Override
    public final String requireAttribute(String name) throws OctoException {
        String value = getAttribute(name, (String) null);
        // A missing attribute and one whose lookup returns null are treated the same.
        if (value == null) {
            throw new OctoException(this, "A '" + name + "' attribute is required in <" + this.getName() + ">");
        }
        return value;
    }

    /**
     * Return only the children with that given name; all children for a null name.
     */
    public final IndexedCollection childrenNamed(String name) {
        if (name == null) {
            // A null name returns a new list holding all the children.
            return new CircularList(this.getChildren());
        }
        IIterator it = this.getChildren().iterator();
        IndexedCollection ics = new CircularList(4);
        while (it.hasNext()) {
            XmlNodeView o = (XmlNodeView) it.next();
            if (name.equals(o.getName())) {
                ics.add(o);
            }
        }
        return ics;
    }

    /**
     * Returns the only child with the given name, ifNone when there is none,
     * and throws when there are several.
     */
    public final XmlNodeView getSingleChild(String name, XmlNodeView ifNone) throws OctoException {
        // All matches are collected before counting, so the whole child list is scanned even when
        // the first match is enough.
        Collection m = this.childrenNamed(name);
        if (m.size() == 0) {
            return ifNone;
        }
        if (m.size() > 1) {
            throw new OctoException(this, "This element " + '<' + this.getName() + ">" + " should have at most one child with name " + '<' + name + '>');
        }
        return (XmlNodeView) m.getFirstKey();
    }

    @Override
    public final LocatedInput attributeView(String attribute) {
        // A null attribute refers to the node itself, not to one of its attributes.
        return attribute == null ? this : new NodeReference(this, attribute);
    }

    /**
     * Wraps this node in a {@link WrappedNodeView}.
     */
    public final XmlNodeView unwrapView() {
        return WrappedNodeView.wrap(this);
    }

    /**
     * Returns the only child, throwing unless there is exactly one.
     */
    public final XmlNodeView onlyChild() throws OctoException {
        // All children are counted, whatever their names, text nodes included.
        if (this.getChildren().size() != 1) {
            throw new OctoException(this, "This element " + '<' + this.getName() + ">" + " should have exactly one child, not " + this.childCount());
        }
        return (XmlNodeView) this.getChildren().getFirstKey();
    }

    /**
     * Number of children.
     */
    public final int childCount() {
        return getChildren().size();
    }

    /**
     * Writes this node with the writer option 195 and returns the sink.
     */
    public final CharSink writeXml(CharSink out) {
        new XmlWriter(out, 195).write(this);
        return out;
    }

    /**
     * Same as {@link #writeXml(CharSink)} into a new text builder.
     */
    public final String toXmlString() {
        return writeXml(new TextBuilder()).toString();
    }

    /**
     * Throws unless this node has the given name.
     */
    public final void requireName(String what) throws OctoException {
        // The identity check handles interned names cheaply; equals covers the rest. A null what
        // throws NullPointerException unless the name is null too.
        if (what != getName() && !what.equals(getName())) {
            throw new OctoException(this, "This should be a <" + what + "> node");
        }

        // onEnd is reached only after the name matches, and it is always passed false.
        onEnd(false);
    }

    public final XmlNodeView getChild(String name, XmlNodeView ifNone) {
        return findChildOr(name, ifNone);
    }

    public final XmlNodeView findChildView(String name, XmlNodeView ifNone) {
        return findChildOr(name, ifNone);
    }

    /** The children with the given name (all children for null). */
    public final IndexedCollection getChildren(String name) {
        return childrenNamed(name);
    }

    /** The attribute's value when it is a String, else dflt. */
    @Override
    public String getAttribute(String name, String dflt) {
        Object value = getAttributes().get(name);
        return value instanceof String ? (String) value : dflt;
    }

    public final String getAttributeOr(String name, String dflt) {
        return getAttribute(name, dflt);
    }

    public final String attribute(String name, String dflt) {
        return getAttribute(name, dflt);
    }

    /** The attribute names. */
    public final IIterator attributeNames() {
        return getAttributes().iterator();
    }

    /** A deep copy as an XmlNode, keeping this node's location. */
    public final XmlNode copy() {
        return XmlNode.copyNode(this, true, null, true);
    }

    public final XmlNodeView findChildOr(String name, XmlNodeView ifNone) {
        // A null name returns the default without scanning; otherwise the first matching child
        // wins.
        if (name == null) {
            return ifNone;
        }

        IIterator it = this.getChildren().iterator();
        while (it.hasNext()) {
            XmlNodeView o = (XmlNodeView) it.next();
            if (name.equals(o.getName())) {
                return o;
            }
        }

        return ifNone;
    }

    public static String describeOf(XmlNodeView node, String attribute) {
        return node.describe(attribute);
    }

    /**
     * A single comparator instance shared by all callers.
     */
    public static final Comparator sortOrder = new NodeComparator();
}
