package prirono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import prirono.util.AttributeParser;
import prirono.util.OctoBuffer;
import prirono.util.OctoException;
import prirono.util.xml.XmlParser;

/**
 * Addresses as the library reads them from its configuration and its peers ("ip:port" attributes,
 * bracketed IPv6, "srcaddr"), and writes them back into its messages.
 */
public class HostPortTest {

    @Test
    public void hostPortFormsGiveTheirAddressAndPort() throws Exception {
        Endpoint v4 = AttributeParser.parseEndpoint("127.0.0.1:8080");
        assertEquals("127.0.0.1", v4.getAddressString());
        assertEquals(8080, v4.getPort());
        assertEquals("127.0.0.1:8080", v4.toString());
        assertTrue(v4.getIpAddress().isLocalhost());
        assertEquals(new Endpoint(0x7F000001, 8080), v4);
        assertEquals(new Endpoint(0x7F000001, 8080).hashCode(), v4.hashCode());
        assertNotEquals(new Endpoint(0x7F000001, 8081), v4);

        Endpoint v6 = AttributeParser.parseEndpoint("[::1]:443");
        assertTrue(v6.getIpAddress().isIpv6());
        assertTrue(v6.getIpAddress().isLocalhost());
        assertEquals(443, v6.getPort());

        HostPort named = new HostPort(554, "media.example");
        assertEquals("media.example", named.getHost());
        assertEquals(554, named.getPort());
        HostPort bracketed = new HostPort(554, "[fe80::1]");
        assertEquals("[fe80::1]", bracketed.getHost());
        assertEquals(554, bracketed.getPort());
        assertEquals("[fe80::1]:80", HostPort.bracketIfNeeded("fe80::1") + ":80");
        assertEquals(new HostPort("media.example:554"), named);
    }

    @Test
    public void malformedAddressesAreRefused() {
        String[] bad = {
                "10.0.0.1",          // no port
                "::1:80",            // IPv6 without brackets
                "[::1",              // no closing bracket
                "[::1]80",           // no colon after the bracket
                "10.0.0.1:",         // empty port
                "10.0.0.1:65536",    // port beyond 16 bits
                "10.0.0.1:-1",
                "10.0.0.1:http",
                "10.0.1:80",         // three parts
                "10.0.0.256:80",     // part beyond a byte
                "0010.0.0.1:80",
                "media.example:80",  // names are not looked up here
        };
        Endpoint fallback = new Endpoint(0, 1);
        for (String text : bad) {
            try {
                AttributeParser.parseEndpoint(text);
                fail("parsed " + text);
            } catch (OctoException expected) {
                // refused
            }
            assertSame(text, fallback, AttributeParser.parseEndpointOr(text, fallback));
        }
    }

    @Test
    public void anAddressAttributeIsReadOrRefusedWithItsPlaceAndWrittenMasked() throws Exception {
        IpAddress def = IpAddress.HIGHEST;
        assertSame(def, AttributeParser.getAddress(XmlParser.parseString("<e/>"), "srcaddr", def));
        assertEquals("10.1.2.3", AttributeParser.getAddress(
                XmlParser.parseString("<e srcaddr=' 10.1.2.3 '/>"), "srcaddr", def).getHostAddress());
        try {
            AttributeParser.getAddress(XmlParser.parseString("<e srcaddr='10.1.2'/>"), "srcaddr", def);
            fail("a malformed srcaddr was read");
        } catch (OctoException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("10.1.2"));
        }

        // an endpoint goes out as its address bytes and then its port, high byte first, each
        // XORed with the record key
        OctoBuffer out = new OctoBuffer();
        int key = 0x5A;
        assertEquals(6, new Endpoint(0x0A000001, 0x1F90).writeTo(out, key));
        assertArrayEquals(new byte[] {(byte) (10 ^ key), (byte) key, (byte) key, (byte) (1 ^ key),
                (byte) (0x1F ^ key), (byte) (0x90 ^ key)}, out.takeBytes());
    }
}
