package prirono.playback;

import prirono.util.xml.XmlNodeView;

/**
 * Value containing info about player client.
 * <ul>
 * <li><b>version</b> 	Prirono build version.</li>
 * <li><b>tmpid</b> 	Temporary id for player instance.</li>
 * <li><b>variant</b>	Player variant, if any.</li>
 * <li><b>platform</b>	Player platform.</li>
 * <li><b>authuniq</b>	Authentication unique value.</li>
 * </ul>
 */

public final class ClientInfo
{
	/**
	 * @return: Prirono build version.
	 */
	public String getVersion()
	{
		return this.version;
	}

	/**
	 * @return: Temporary id for player instance.
	 */
	public String getTmpid()
	{
	   return this.tmpid;
	}

	/**
	 * @return: Player variant, if any.
	 */
	public String getVariant()
	{
		return this.variant;
	}

	/**
	 * @return: Player platform.
	 */
	public String getPlatform()
	{
		return this.platform;
	}

	/**
	 * @return: Authentication unique value.
	 */
	public String getAuthuniq()
	{
		return this.authuniq;
	}

	/**
	 * @return: Branch, if any.
	 */
	public String getBranch()
	{
		return this.branch;
	}

	@Override
	public String toString()
	{
		// Field order here is version, branch, tmpid, variant, platform, authuniq.
		return "ClientInfo: {"+version+","+branch+","+tmpid+","+variant+","+platform+","+authuniq+"}";
	}

   /**
    * A null node yields null. Each absent attribute becomes a null field instead of failing.
    */
   public static ClientInfo fromXmlNode(XmlNodeView itemNode)
   {
	   if(itemNode == null)
	   {
		   return null;
	   }
	   String version =  itemNode.getAttribute("version",(String)null);
       String branch =  itemNode.getAttribute("branch",(String)null);
	   String tmpid    = itemNode.getAttribute("tmpid",(String)null);
	   String variant =  itemNode.getAttribute("variant",(String)null);
	   String platform  =  itemNode.getAttribute("platform",(String)null);
	   String authuniq   =  itemNode.getAttribute("authuniq",(String)null);
	   // Argument order must match the constructor: branch comes second, not last.
	   return new ClientInfo(version,branch,tmpid,variant,platform,authuniq);
	 }

	 /**
	  * All parameters are Strings, so swapped arguments compile without any error.
	  */
	 public ClientInfo(String ver,String branch,String tmpid,String variant,String platform,String authUniq)
	 {
		 this.version = ver;
		 this.tmpid =tmpid;
		 this.variant = variant;
		 this.platform =platform ;
		 this.authuniq = authUniq;
		 this.branch=branch;
	 }

   private String version, tmpid, variant, platform, authuniq, branch;
}
