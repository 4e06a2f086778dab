/*
 * Checks how Problem reads the problem element of a packet, writes it back onto a packet, and is
 * looked up through a stopped operation. Each test builds packets from literal XML with the packet
 * helper and passes the node to Problem.parse. The results are checked through items and their
 * arguments, errno, the string form and getCode. getCode takes an http attribute when the element
 * has one and otherwise derives the status from the items. The boolean passed to parse and to
 * fromContext chooses between getting null and getting a built-in problem when none is present.
 * The last test stops one operation with a problem, stops a second from the first, and expects
 * both lookups to give the same instance.
 */
package prirono.client.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prirono.Component;
import prirono.AppEnvironment;
import prirono.IndexedCollection;
import prirono.StartableOperation;
import prirono.collect.util.HashMap;
import prirono.platform.Platform;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlParser;

/**
 * The problems the streaming client and the app's player system send each other: the problem
 * element of a close or deny, read back into items, messages and an HTTP-like status, and written
 * onto outgoing packets.
 */
public class ProblemTest {

    /**
     * Parses literal text into the same XmlNode tree a received packet gives, so parse and
     * attachTo are exercised on real nodes.
     */
    private static XmlNode packet(String xml) throws Exception {
        return XmlParser.parseString(xml);
    }

    @Test
    public void aProblemElementIsReadIntoItemsMessagesAndStatus() throws Exception {
        // The false flag means a packet with no problem element gives null rather than a retry
        // problem; the next test covers both cases. The msgs list "A,B" becomes the messages shown
        // in the last braces of toString.
        Problem p = Problem.parse(packet("<e id=\"s1\" cmd=\"close\"><problem errno=\"2402\" msgs=\"A,B\">"
                + "<pitem problemid=\"playbyosa\"><parg arg=\"u1\"/><parg arg=\"u2\"/></pitem>"
                + "<pitem problemid=\"admin\"/></problem></e>"), false);

        assertEquals(2402, p.errno);
        // problemItems keeps document order, so index 0 is the first pitem.
        assertEquals("playbyosa", ((ProblemItem) p.problemItems.get(0)).problemId);
        // Arguments are indexed from 0 in parg order, so index 1 of playbyosa is "u2".
        assertEquals("u2", p.findItem("playbyosa").getArgOrDefault(1, "-"));
        // An item with no parg children gives the default for any index.
        assertEquals("-", p.findItem("admin").getArgOrDefault(0, "-"));
        // The string form lists items (each with its arguments in braces), then the errno in
        // parentheses, then the messages in braces.
        assertEquals("{playbyosa{u1,u2},admin}(2402){A,B}", p.toString());
        // without an http attribute the status follows the items: admin is a refusal
        assertEquals(403, p.getCode());
        // With link and notfound items and no http attribute the status is 404; the errno 7 plays
        // no part in it.
        assertEquals(404, Problem.parse(packet("<e><problem errno=\"7\"><pitem problemid=\"link\"/>"
                + "<pitem problemid=\"notfound\"/></problem></e>"), false).getCode());
        // The same two items with http="410" give 410, so the attribute takes precedence over the
        // items.
        assertEquals(410, Problem.parse(packet("<e><problem http=\"410\"><pitem problemid=\"link\"/>"
                + "<pitem problemid=\"notfound\"/></problem></e>"), false).getCode());
        // An empty problem element, with no items and no attributes, gives 503.
        assertEquals(503, Problem.parse(packet("<e><problem/></e>"), false).getCode());
    }

    @Test
    public void aMissingProblemIsARetryOrNothingAndABrokenOneAProtocolError() throws Exception {
        // With the flag set, a packet that has no problem element still yields a problem: one with
        // a retry item and errno 305.
        Problem retry = Problem.parse(packet("<e id=\"s1\" cmd=\"close\"/>"), true);
        assertTrue(retry.hasItem("retry"));
        assertEquals(305, retry.errno);
        // Without the flag, the same packet gives null.
        assertNull(Problem.parse(packet("<e id=\"s1\" cmd=\"close\"/>"), false));

        // an item without its id does not throw: the packet reads as a protocol error
        Problem broken = Problem.parse(packet("<e><problem errno=\"9\"><pitem/></problem></e>"), false);
        // The errno 9 from the packet is replaced by 302, and a protoerr item is added.
        assertEquals(302, broken.errno);
        assertTrue(broken.hasItem("protoerr"));
    }

    @Test
    public void aProblemWrittenOntoAPacketReadsBackTheSame() throws Exception {
        // addItemArgs returns the problem, so it can be chained. The "a&b" argument checks that
        // the ampersand survives escaping on the way out and back.
        Problem sent = ProblemFactory.userStop().addItemArgs("playbyosa", new String[] {"a&b", "c"});
        XmlNode close = new XmlNode("e").setAttribute("cmd", "close");
        // attachTo writes the problem as a child element of the packet node.
        Problem.attachTo(close, sent);

        // The packet goes through its text form before parsing, so escaping and attribute writing
        // are part of the round trip.
        Problem read = Problem.parse(packet(close.toXmlString()), false);
        assertEquals(sent.toString(), read.toString());
        assertEquals(2408, read.errno);
        // This problem carries no http attribute, and its items give 503, the same status as the
        // empty element above.
        assertEquals(503, read.getCode());
        assertEquals("a&b", read.findItem("playbyosa").getArgOrDefault(0, null));

        // a problem read from a packet is passed on as it came, until it is changed
        Problem fromClient = Problem.parse(packet("<e><problem errno=\"5\" region=\"eu\"><pitem problemid=\"admin\"/></problem></e>"), false);
        XmlNode forwarded = new XmlNode("e");
        Problem.attachTo(forwarded, fromClient);
        // A parsed problem that has not been changed is written out with the attributes it came
        // with, including the unknown region attribute.
        assertEquals("eu", forwarded.findChild("problem", null).getAttribute("region", null));
        // addItem puts the new item ahead of the existing ones, as the string form below shows.
        // After the change the problem is written fresh, so region is dropped.
        fromClient.addItem("retry");
        XmlNode changed = new XmlNode("e");
        Problem.attachTo(changed, fromClient);
        Problem again = Problem.parse(changed, false);
        assertEquals("{retry,admin}(5){}", again.toString());
        // The admin item still decides the status (403), even though retry now comes first.
        assertEquals(403, again.getCode());
        assertNull(changed.findChild("problem", null).getAttribute("region", null));

        // nothing, or the shared generic problem, adds no problem element
        XmlNode plain = new XmlNode("e");
        // Passing null writes nothing. The next call shows that the shared GENERIC problem is
        // skipped as well.
        Problem.attachTo(plain, null);
        Problem.attachTo(plain, ProblemFactory.GENERIC);
        assertNull(plain.findChild("problem", null));
    }

    @Test
    public void theProblemAContextStoppedWithIsFoundBehindItsStatus() throws Exception {
        Problem notFound = Problem.parse(packet("<e><problem errno=\"404\"><pitem problemid=\"link\"/>"
                + "<pitem problemid=\"notfound\"/></problem></e>"), false);
        XmlNode empty = new XmlNode("e");
        // The environment built over an empty node is only what Component.create needs here. The
        // component is the owner of both operations below.
        Component component = Component.create(new AppEnvironment("", null, "Android-SDK", empty, null, false, null,
                Platform.getImpl(), IndexedCollection.forNode(empty), IndexedCollection.forNodeAt(empty, 1),
                Platform.getImpl(), Platform.getImpl(), null, new HashMap()), "problemtest", 256);
        // Two operations of the same component stand for a transport and the session that runs
        // over it.
        StartableOperation transport = new StartableOperation(component) { };
        StartableOperation session = new StartableOperation(component) { };
        // Before either operation stops there is no problem: the false flag gives null and the
        // true flag gives a problem with errno 306.
        assertNull(Problem.fromContext(transport, false));
        assertEquals(306, Problem.fromContext(transport, true).errno);

        // the session takes over the status of its transport, which a remote close stopped
        transport.shutdownWithReason(notFound);
        // The transport is stopped with notFound, and then the session is stopped from the
        // transport. The session keeps no problem of its own and finds the transport's through
        // fromContext.
        session.shutdownFrom(transport, "\ueecc", "transport closed");
        // assertSame requires the very instance passed to shutdownWithReason, not an equal copy.
        assertSame(notFound, Problem.from(transport));
        assertSame(notFound, Problem.fromContext(session, false));
        // The playback Problem wraps the client problem and builds its message from the 404
        // status.
        assertEquals("This stream is currently unavailable (404)", new prirono.playback.Problem(notFound).getMessage());
    }
}
