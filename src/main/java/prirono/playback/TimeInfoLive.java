/*
 * Builds the live time details from an XML time tag, reading the timing attributes and collecting
 * its data children into a map.
 */
package prirono.playback;

import prirono.collect.util.HashMap;
import prirono.collect.util.IIterator;
import prirono.util.AttributeParser;
import prirono.util.OctoException;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

public final class TimeInfoLive extends TimeInfo
{
  	public final long        lastFrame;
  	public final long        maxLive;
  	public final long        currentdownloaded;
	public final HashMap dataMap;

	public TimeInfoLive(long wallClock, XmlNodeView timeTag)
	throws OctoException
	{
		// Each missing numeric attribute gives -1, so a stored -1 cannot be told apart from an
		// absent one.
		super(true, wallClock, AttributeParser.getLongOr(timeTag,"current",-1));
		lastFrame =AttributeParser.getLongOr(timeTag,"lastframe",-1);
		maxLive =AttributeParser.getLongOr(timeTag,"maxlive",-1);
		currentdownloaded =AttributeParser.getLongOr(timeTag,"currentdownloaded",-1);
		dataMap = new HashMap();
    	// Each data child must carry key and value, which requireAttribute reads; the pair is then
    	// put into dataMap.
    	IIterator ii = timeTag.childrenNamed("data").iterator();
 		while(ii.hasNext())
    	{
      		// The child is cast to XmlNode even though only XmlNodeView methods are used on it.
      		XmlNodeView dns = (XmlNode)ii.next();
      		String key =    dns.requireAttribute("key");
      		String value =    dns.requireAttribute("value");
      		dataMap.put(key, value);
      	}
	 }
}
