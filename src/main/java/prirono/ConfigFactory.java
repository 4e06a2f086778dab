package prirono;

import prirono.collect.util.HashMap;
import prirono.util.xml.XmlNode;

/**
 * Creates the application configuration from an XML configuration.
 */
public final class ConfigFactory 
{
  /**
   * Creates a configuration from the given node, initializes and caches it.
   */
  public static AppBase create(XmlNode c,String homefile0,String homeAddr,String abpf)
  {
    ConfigContext context=new ConfigContext();
    AppConfig config;
    // With UseProxy true the platform implementation is also passed as the proxy argument, else
    // null.
    config=new AppConfig(null,homefile0,abpf,c,homeAddr,false,context,ConfigDefaults.DEFAULT,ConfigReader.read(c),ConfigReader.read(c,0),
        prirono.util.AttributeParser.getBoolean(c,"UseProxy",false)?prirono.platform.Platform.getImpl():null,prirono.platform.Platform.getImpl(),null,null);
    config.init();
    // Every call replaces the cached configuration, so getDefault returns the most recent one.
    cached=config;
    return config;
  }
  
  /**
   * The last created configuration.
   */
  private static AppBase cached;

  /**
   * Gets the cached configuration, or creates one from an empty XML configuration.
   * <p>
   * @return an instance of the configuration
   */
  public static AppBase getDefault()
  {
    if (cached!=null) return cached;
    HashMap map=new HashMap();
    map.put("srcaddr","255.255.255.255");
    // The fallback goes through create, so it is cached and built only when no configuration
    // exists yet.
    return ConfigFactory.create(new XmlNode("e",map,new prirono.collect.util.DoublyLinkedList(),new prirono.util.SourceDescription("empty configuration")),null,null,null);
  }
}
