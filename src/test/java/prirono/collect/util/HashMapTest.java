package prirono.collect.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.TreeMap;

import org.junit.Test;

/**
 * The library's hash map (component registries, settings overrides, attribute maps): entries are
 * walked with map iterators and removed while walking, also from the middle of a bucket chain.
 */
public class HashMapTest {

    /** Keys with few distinct hashes, so that buckets hold chains. */
    private static final class Key {
        final int id;
        Key(int id) { this.id = id; }
        @Override public int hashCode() { return id % 3; }
        @Override public boolean equals(Object o) { return o instanceof Key && ((Key) o).id == id; }
    }

    @Test
    public void entriesRemovedWhileIteratingAreGoneAndTheOthersAllSeenOnce() {
        HashMap map = new HashMap(4);
        TreeMap<Integer, String> model = new TreeMap<>();
        for (int i = 0; i < 40; i++) {
            map.put(new Key(i), "v" + i);
            model.put(i, "v" + i);
        }
        assertEquals(40, map.size());

        TreeMap<Integer, String> seen = new TreeMap<>();
        for (MMapIterator it = map.mapIterator(); it.hasNext(); ) {
            Key k = (Key) it.next();
            assertEquals("v" + k.id, it.value());
            seen.put(k.id, (String) it.value());
            if (k.id % 4 != 1) assertEquals("v" + k.id, it.remove());
        }
        assertEquals(model, seen);

        assertEquals(10, map.size());
        for (int i = 0; i < 40; i++) {
            assertEquals(i % 4 == 1, map.containsKey(new Key(i)));
        }
        // what is left walks completely, through the read-only view too
        int left = 0;
        for (IMapIterator it = new HashMap(map).fixMap().mapIterator(); it.hasNext(); it.next()) left++;
        assertEquals(10, left);
    }

    @Test
    public void removingByKeyAndPuttingAgainKeepOneEntryPerKey() {
        HashMap map = new HashMap();
        assertNull(map.put("a", 1));
        assertEquals(1, map.put("a", 2));
        map.put("b", 3);
        map.remove("b");
        assertEquals("{a=2}", map.toString());
        map.put(null, "nothing");
        assertEquals("nothing", map.get(null));
        assertEquals(2, map.remove("a"));
        assertNull(map.remove("a"));
        assertFalse(map.containsKey("a"));
        assertTrue(map.containsKey(null));
        assertEquals(1, map.size());
        assertEquals("null=nothing", prirono.util.FluidMisc.mapToString(map, false));
    }
}
