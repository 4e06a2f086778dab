/*
 * Registers each server name in a shared KeySet while the class initializes and keeps it as a
 * constant.
 */
package prirono;

import prirono.collect.util.KeySet;
import prirono.util.xml.AttributeSource;

/**
 * All the various server names.
 */
public final class ServerNames {
    /**
     * Declared before the name fields, so it already exists when cacheName runs during static
     * initialization.
     */
    public static final KeySet cache = new KeySet(80);

    public static final String boosterName = cacheName("booster");
    public static final String gridServerName = cacheName("gridserver");
    public static final String unicastServerName = cacheName("unicastserver");

    private static final String cacheName(String name) {
        cache.add(name);
        return name;
    }

    public static final String readSuperId(AttributeSource attributes, String name) {
        // Reads the "superid" attribute, passing name as the second argument of getAttribute.
        return attributes.getAttribute("superid", name);
    }
}
