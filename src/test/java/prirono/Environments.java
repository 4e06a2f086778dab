package prirono;

import prirono.collect.util.HashMap;
import prirono.platform.Platform;
import prirono.util.OctoException;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlParser;

/** The environment the library's tests run in, built as PrironoSystem builds its own. */
final class Environments {

    private Environments() {
    }

    /** An environment with the given configuration; a non-null proxy lets it do without srcaddr. */
    static AppEnvironment create(String config, KeyRegistry proxy) throws OctoException {
        XmlNode node = XmlParser.parseString(config);
        return new AppEnvironment("", null, "Android-SDK", node, null, false, null, Platform.getImpl(),
                IndexedCollection.forNode(node), IndexedCollection.forNodeAt(node, 1), proxy,
                Platform.getImpl(), null, new HashMap());
    }

    /** A started component of an environment configured as the app's own. */
    static Component startedComponent(String name) throws OctoException {
        Component component = Component.create(create("<e/>", Platform.getImpl()), name, 256);
        component.ensureStarted();
        return component;
    }
}
