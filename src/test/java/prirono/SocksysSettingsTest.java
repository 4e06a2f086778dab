package prirono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import prirono.platform.Platform;
import prirono.util.OctoException;
import prirono.util.xml.XmlParser;

/**
 * The socket system's options, read from the configuration the environment is built with: flags,
 * the preferred UDP ports, the source address and its named overrides.
 */
public class SocksysSettingsTest {

    private static SocksysSettings read(String config, boolean usingProxy) throws OctoException {
        return new SocksysSettings(XmlParser.parseString(config), usingProxy);
    }

    @Test
    public void optionsAreReadAndAbsentOrMalformedOnesKeepTheirDefaults() throws Exception {
        // socksys.log='yes' is not a boolean, and the port list has spaces and an empty entry,
        // which is skipped: 8247 and 9000 remain.
        SocksysSettings s = read("<e srcaddr='10.0.0.7' socksys.traceSockets='true' socksys.log='yes'"
                + " PreferredUdpPorts=' 8247,,9000 ' srcaddr.wifi='10.0.0.8' privatenet.home='192.168.0.0'/>", false);
        assertTrue(s.traceSockets);
        assertFalse("a malformed flag keeps its default", s.logEnabled);
        // Absent from the configuration, so this shows the default is true.
        assertTrue(s.logBadClients);
        assertArrayEquals(new int[] {8247, 9000}, s.preferredUdpPorts);
        assertEquals("10.0.0.7", s.sourceAddressChannel.toString());
        assertEquals("10.0.0.8", s.srcAddrOverrides.get("wifi"));
        assertEquals("192.168.0.0", s.privateNetworks.get("home"));

        // The all-ones address is accepted as a source address here; the port list defaults to
        // {8247}.
        SocksysSettings plain = read("<e srcaddr='255.255.255.255'/>", false);
        assertArrayEquals(new int[] {8247}, plain.preferredUdpPorts);
        assertFalse(plain.traceSockets);
        assertTrue(plain.srcAddrOverrides.isEmpty());
        // behind a proxy no source address is needed
        assertNull(read("<e/>", true).sourceAddressChannel);
    }

    @Test
    public void aMissingOrLocalSourceAddressAndBadPortsAreRefused() {
        // In order, these are refused for: no srcaddr without a proxy, IPv4 loopback, IPv6
        // loopback, and a non-numeric port entry.
        String[] bad = {"<e/>", "<e srcaddr='127.0.0.5'/>", "<e srcaddr='::1'/>",
                "<e srcaddr='10.0.0.7' PreferredUdpPorts='8247,x'/>"};
        for (String config : bad) {
            try {
                read(config, false);
                fail("accepted " + config);
            } catch (OctoException expected) {
                // The message must name either srcaddr or the offending port list.
                assertTrue(expected.getMessage(), expected.getMessage().contains("srcaddr")
                        || expected.getMessage().contains("8247,x"));
            }
        }
    }

    @Test
    public void theEnvironmentKeepsTheDefaultsWhenItsConfigurationIsRefused() throws Exception {
        // "<e/>" with no proxy is refused, so the engine keeps the very same defaults instance.
        assertSame(SocketSystemCore.getDefaults(), Environments.create("<e/>", null).getEngine().settings);
        assertTrue(Environments.create("<e srcaddr='10.0.0.7' socksys.traceSockets='true'/>", null).getEngine().settings.traceSockets);
        // the registry argument stands for a proxy: then no source address is needed
        assertTrue(Environments.create("<e socksys.traceSockets='true'/>", Platform.getImpl()).getEngine().settings.traceSockets);
    }
}
