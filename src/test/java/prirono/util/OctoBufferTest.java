package prirono.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The byte ring a streaming session reads its socket into: messages arrive in pieces, are split at
 * null bytes, and the ring grows and wraps while a session runs.
 */
public class OctoBufferTest {

    @Test
    public void nullTerminatedMessagesArrivingInPiecesAreSplitWhole() throws Exception {
        OctoBuffer in = new OctoBuffer(8);
        in.writeText("<e cmd=\"a\"/>");
        in.writeByte(0);
        in.writeText("<e cmd=");

        assertEquals("<e cmd=\"a\"/>", in.readNullTerminatedString());
        try {
            in.readNullTerminatedString();
            fail("half a message was read");
        } catch (EndOfInput expected) {
            // the rest has not arrived: the piece stays buffered
        }
        assertEquals(7, in.size());

        in.writeCString("\"b\">ç</e>");
        assertEquals("<e cmd=\"b\">ç</e>", in.readNullTerminatedString());
        assertTrue(in.isEmpty());
    }

    @Test
    public void writesThatWrapAroundTheRingAndGrowItReadBackInOrder() throws Exception {
        OctoBuffer ring = new OctoBuffer(8);
        int expected = 0;
        int written = 0;
        // Read a little less than is written each round, so the head walks round the ring and the
        // ring has to grow while its content is split across the end of the array.
        for (int round = 0; round < 50; round++) {
            for (int i = 0; i < 3; i++) ring.writeInt(written++);
            for (int i = 0; i < 2; i++) assertEquals(expected++, ring.readInt3());
        }
        assertEquals((written - expected) * 4, ring.size());
        while (!ring.isEmpty()) assertEquals(expected++, ring.readInt3());
        assertEquals(written, expected);
        try {
            ring.readInt3();
            fail("read past the end");
        } catch (EndOfInput expectedEnd) {
            // nothing left
        }
    }

    @Test
    public void readStringAcrossTheWrapKeepsMultiByteCharacters() throws Exception {
        OctoBuffer ring = new OctoBuffer(16);
        ring.writeText("0123456789");
        assertEquals("0123456789", ring.readString(10));
        ring.writeText("ağıröşü");   // spans the end of the ring
        byte[] utf8 = "ağıröşü".getBytes("UTF-8");
        assertEquals(utf8.length, ring.size());
        assertEquals("ağıröşü", ring.readString(utf8.length));
        try {
            ring.readString(1);
            fail("read a string longer than the content");
        } catch (EndOfInput expected) {
            // nothing left
        }
    }
}
