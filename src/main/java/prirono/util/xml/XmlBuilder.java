/*
 * Collects a flat node list for a parser, buffering text between elements and turning it into a
 * TextNode whenever a node is added, another builder is merged or build is called.
 */
package prirono.util.xml;

import prirono.collect.util.DoublyLinkedList;
import prirono.util.Location;
import prirono.util.TextBuilder;

public final class XmlBuilder
{
    public boolean hasText;

    public void appendChar(char ch)
    {
        textBuffer.append(ch);
        lastKey = owner.location;
    }

    // Characters added through appendChar only become a node once text has been seen.
    private void flushText()
    {
        // A location from beginText takes priority and sets hasText; characters from appendChar
        // alone emit a node only once hasText is already true, keyed at the last appended
        // position.
        if (pendingKey != null)
        {
            nodes.add(new TextNode(pendingKey, textBuffer.toString()));
            hasText = true;
        }
        else if (lastKey != null && hasText)
        {
            nodes.add(new TextNode(lastKey, textBuffer.toString()));
        }
        textBuffer.clear();
        pendingKey = null;
        lastKey = null;
    }

    public void addNode(XmlNode node)
    {
        flushText();
        nodes.add(node);
    }

    public DoublyLinkedList build()
    {
        // The builder's own list is returned, so nodes added afterwards also appear in it.
        flushText();
        return nodes;
    }

    public XmlBuilder(XmlParser owner)
    {
        this.owner = owner;
        this.nodes = new DoublyLinkedList();
        pendingKey = null;
        lastKey = null;
        textBuffer = new TextBuilder();
    }

    public TextBuilder beginText(Location key)
    {
        // Only the first key is kept, so text begun at two locations before a flush is recorded at
        // the earlier one.
        if (pendingKey == null)
            pendingKey = key;
        return textBuffer;
    }

    public void append(XmlBuilder other)
    {
        flushText();
        nodes.addAll(other.build());
    }

    private final TextBuilder textBuffer;
    private final DoublyLinkedList nodes;
    public final XmlParser owner;
    private Location pendingKey;
    private Location lastKey;
}
