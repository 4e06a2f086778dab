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
    static Environment2 create(String config, KeyRegistry proxy) throws OctoException {
        XmlNode node = XmlParser.parseString(config);
        return new Environment2("", null, "Android-SDK", node, null, false, null, Platform.getImpl(),
                IndexedCollection.forNode(node), IndexedCollection.forNodeAt(node, 1), proxy,
                Platform.getImpl(), null, new HashMap());
    }

    /** A started component of an environment configured as the app's own. */
    static Context2 startedComponent(String name) throws OctoException {
        Context2 component = Context2.create(create("<e/>", Platform.getImpl()), name, 256);
        component.ensureStarted();
        return component;
    }
}
