package prirono.util.xml;

import prirono.collect.util.HashMap;
import prirono.collect.util.MapCollection;

/** The predefined XML entities. */
public final class XmlEntities {

  /** Entity name to the Character it stands for. */
  public static final MapCollection DEFAULT_ENTITIES = defaultEntities();

  /** Character (a Character) to the entity name written for it. */
  public static final MapCollection ESCAPES = escapes();

  private XmlEntities() {
  }

  private static MapCollection defaultEntities() {
    HashMap map = new HashMap(8);
    map.put("lt", Character.valueOf('<'));
    map.put("gt", Character.valueOf('>'));
    map.put("amp", Character.valueOf('&'));
    map.put("apos", Character.valueOf('\''));
    map.put("quot", Character.valueOf('"'));
    return map;
  }

  private static MapCollection escapes() {
    HashMap map = new HashMap(8);
    map.put(Character.valueOf('<'), "lt");
    map.put(Character.valueOf('>'), "gt");
    map.put(Character.valueOf('&'), "amp");
    map.put(Character.valueOf('\''), "apos");
    map.put(Character.valueOf('"'), "quot");
    return map;
  }
}
