/*
 * Checks the XML text used for session messages. Nodes written with toIndentedString must parse
 * back to the same names, attributes and children, and must give the same text when written again.
 * The parser must decode entities and character references, skip the prolog and comments, and
 * throw OctoException on malformed input. StreamSignal built from a parsed node must keep its own
 * copy of the data child.
 */
package prirono.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import prirono.playback.StreamSignal;
import prirono.util.OctoException;

/**
 * The XML protocol a streaming session speaks: nodes are written as text (SocketSession) and
 * parsed back on the other end (SocketReader); a message that does not parse ends the session.
 */
public class XmlParserTest {

    @Test
    public void aMessageWrittenAsTheSessionSendsItParsesBackTheSame() throws Exception {
        // toXmlWithBuffer builds an "e" element carrying cmd, xmlcallback and playerbuffer
        // attributes, as the assertions below read back.
        XmlNode signal = new StreamSignal("bitrate", "cb-7", null).toXmlWithBuffer(1500L);
        // The ampersand, quotes and angle brackets in the title check that attribute values are
        // escaped on the way out and decoded on the way in.
        XmlNode data = new XmlNode("data").setAttribute("title", "Tom & \"Jerry\" <HD>");
        data.addChild(new XmlNode("stream").setAttribute("id", "s1"));
        data.addChild(new XmlNode("stream").setAttribute("id", "s2"));
        signal.addChild(data);

        // Indented output puts whitespace between elements, which the parser has to skip.
        XmlNode back = XmlParser.parseString(signal.toIndentedString(2));

        assertEquals("e", back.getName());
        assertEquals("streamsignal", back.getAttribute("cmd", null));
        assertEquals("cb-7", back.getAttribute("xmlcallback", null));
        assertEquals("1500", back.getAttribute("playerbuffer", null));
        XmlNodeView backData = back.getSingleChild("data", null);
        assertEquals("Tom & \"Jerry\" <HD>", backData.getAttribute("title", null));
        assertEquals(2, backData.childrenNamed("stream").size());
        // childrenNamed keeps document order, so index 1 is the second stream.
        assertEquals("s2", ((XmlNodeView) backData.childrenNamed("stream").get(1)).getAttribute("id", null));
        // and once more: writing what was parsed gives the same text
        assertEquals(signal.toIndentedString(2), back.toIndentedString(2));
    }

    @Test
    public void entitiesCharacterReferencesAndMixedTextAreDecoded() throws Exception {
        // The input has an XML declaration and a comment before the root, a single-quoted
        // attribute, and decimal and hex character references (&#65; and &#x42;).
        XmlNode node = XmlParser.parseString(
                "<?xml version=\"1.0\"?><!-- hello --><m a='x&lt;y' b=\"&#65;&#x42;\">1 &amp; 2<br/>3</m>");

        assertEquals("x<y", node.getAttribute("a", null));
        assertEquals("AB", node.getAttribute("b", null));
        assertEquals("dflt", node.getAttribute("missing", "dflt"));
        assertTrue(node.hasAttribute("a"));
        // Text read as "&amp;" is escaped again when the node is written out.
        assertTrue(node.toXmlString().contains("1 &amp; 2"));
        assertTrue(node.hasChild("br"));
    }

    @Test
    public void malformedMessagesAreRefused() {
        String[] bad = {
                "<e><a></b></e>",               // wrong end tag
                "<e cmd=\"a\" cmd=\"b\"/>",       // attribute twice
                "<e/><f/>",                      // two documents in one message
                "<e>",                           // cut off
                "<e a=b/>",                      // unquoted value
                "<!DOCTYPE e SYSTEM \"http://127.0.0.1/x.dtd\"><e>&ext;</e>", // outside entity
        };
        // Each text must throw OctoException. A parse that returns normally fails the test with
        // the offending text.
        for (String text : bad) {
            try {
                XmlParser.parseString(text);
                fail("parsed " + text);
            } catch (OctoException expected) {
                // refused
            }
        }
    }

    @Test
    public void aSignalReadFromXmlKeepsItsTypeCallbackAndACopyOfItsData() throws Exception {
        XmlNode sig = XmlParser.parseString("<sig type=\"t\" xmlcallback=\"c\"><data k=\"v\"/></sig>");
        StreamSignal signal = new StreamSignal(sig);
        ((XmlNode) sig.getSingleChild("data", null)).setAttribute("k", "changed");

        assertEquals("t", signal.type);
        assertEquals("c", signal.callback);
        assertEquals("v", signal.data.getAttribute("k", null));
        // A signal element without a data child gives null data.
        assertNull(new StreamSignal(XmlParser.parseString("<sig type=\"t\"/>")).data);
    }
}
