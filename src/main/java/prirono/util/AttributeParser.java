/*
 * Reads typed values (int, long, boolean, IP address, endpoint) from plain strings and from named
 * attributes of an AttributeSource. The parse and getRequired forms throw OctoException, and those
 * that read an attribute add its location as context. The "Or" forms fall back to a default for a
 * missing or malformed value. Of these, getIntOr and getBooleanOr log the failure through
 * reportError, while parseIntOr, parseLongOr, getLongOr and parseEndpointOr drop it silently.
 */
package prirono.util;

import prirono.Endpoint;
import prirono.HostPort;
import prirono.IpAddress;
import prirono.LogFacade;
import prirono.util.xml.AttributeSource;

/**
 * Utility methods for attribute parsing.
 * 
 *
 */
public final class AttributeParser {
	/**
	 * Builds one log line from the attribute's location (or just "attribute" when the source has
	 * none), the attribute name, the exception class and its message. The result is passed to
	 * LogFacade.logAt.
	 */
	private static void reportError(AttributeSource source,String attr,Throwable e) {
		LocatedInput l = source.locationOf(attr);
		LogFacade.logAt((Object)((l==null?"attribute ":l.describe()+" at attribute ")+
				attr+": "+e.getClass().getName()+"@ "+e.getMessage()),
				(String) null, 138, "ParseMisc");
	}
	/**
	 * A null string gives def without parsing, and a malformed one also gives def, with nothing
	 * logged.
	 */
	public static int parseIntOr(String str,int def) {
		if (str==null) return def;
		try {
			return parseInt(str);
		} catch (OctoException e) {
		}
		return def;
	}
	/**
	 * HostPort splits the text into host and port. The host part must then parse as an IpAddress,
	 * or its OctoException propagates.
	 */
	public static Endpoint parseEndpoint(String str) throws OctoException {
		HostPort hp = new HostPort(str);
		return new Endpoint(new IpAddress(hp.getHost()), hp.getPort());
	}
	/**
	 * Catches any Exception rather than only OctoException, so a failure in either HostPort or
	 * IpAddress construction yields def.
	 */
	public static Endpoint parseEndpointOr(String str,Endpoint def) {
		if (str==null) return def;
		try {
			return parseEndpoint(str);
		} catch (Exception e) {
		}
		return def;
	}
	public static IpAddress getIpAddressOr(AttributeSource source, String attr, IpAddress def) throws OctoException {
		String str = source.getAttribute(attr, null);
		if (str==null) {
			return def;
		}
		try {
			return new IpAddress(str);
		} catch (OctoException e) {
			// The location is attached only when the exception carries no context yet.
			throw e.withContextIfMissing(source.locationOf(attr));
		}
	}
	/**
	 * Despite the name, an absent attribute gives def. Only a present value other than "true" or
	 * "false" throws, and the exception is tagged with the attribute's location.
	 */
	public static boolean getRequiredBoolean(AttributeSource source, String attributeName,boolean def) throws OctoException{
		String str = source.getAttribute(attributeName, null);
		if (str==null) {
			return def;
		}
		try {
			return parseBoolean(str);
		} catch (OctoException e) {
			throw e.withContext(source.locationOf(attributeName));
		}
	}
	/**
	 * A null source, an absent attribute or a malformed value all give def, but only the malformed
	 * case is logged.
	 */
	public static int getIntOr(AttributeSource source,String attrName,int def) {
		if (source==null) return def;
		String str = source.getAttribute(attrName, null);
		if (str==null) return def;
		try {
			return parseInt(str);
		} catch (OctoException e) {
			reportError(source, attrName, e);
		}
		return def;
	}
	public static int getIntIfPresent(AttributeSource source,String attrName,int def) throws OctoException {
		// Uses hasAttribute rather than a null value to detect absence. A present but malformed
		// value still throws, through getRequiredInt.
		if(!source.hasAttribute(attrName)) {
			return def;
		}
		return getRequiredInt(source, attrName);
	}
	/** As getBooleanOr: a malformed value is logged and gives def. */
	public static boolean getBoolean(AttributeSource source,String attrName,boolean def) {
		return getBooleanOr(source, attrName, def);
	}
	/** As getIpAddressOr. */
	public static IpAddress getAddress(AttributeSource source, String attr, IpAddress def) throws OctoException {
		return getIpAddressOr(source, attr, def);
	}
	/** The attribute's value; throws when it is missing. */
	public static String getRequired(AttributeSource source, String attrName) throws OctoException {
		return source.requireAttribute(attrName);
	}
	public static boolean getBooleanOr(AttributeSource source,String attrName,boolean def) {
		if (source==null) return def;
		String str = source.getAttribute(attrName, null);
		if (str==null) return def;
		try {
			return parseBoolean(str);
		} catch (OctoException e) {
			reportError(source, attrName, e);
		}
		return def;
	}
	public static int getRequiredInt(AttributeSource source,String attrName) throws OctoException {
		// requireAttribute deals with an absent attribute. A value that is present but not an
		// integer is rethrown with the attribute's location.
		String value = source.requireAttribute(attrName);
		try {
			return AttributeParser.parseInt(value);
		} catch (OctoException e) {
			throw e.withContext(source.locationOf(attrName));
		}		
	}
	/**
	 * text must not be null. A "0Z" or "0z" prefix sends the rest to HexParser, so "0z1F" parses
	 * "1F". Any other text goes to NumberParser, and errors from either branch are rewrapped with
	 * the whole input quoted.
	 */
	public static long parseLong(String text) throws OctoException {
		try {
			if(text.startsWith("0Z") || text.startsWith("0z")) {
				return HexParser.parseLong(text.substring(2));
			} else {
				return NumberParser.parseLong(text);
			}
		} catch (OctoException e) {
			throw new OctoException("Bad long '"+text+"': "+e.getMessage());
		}
	}
	public static IpAddress getRequiredIpAddress(AttributeSource source, String attrName) throws OctoException{
		try {
			return new IpAddress(source.requireAttribute(attrName));
		} catch (OctoException e) {
			throw e.withContextIfMissing(source.locationOf(attrName));
		}
	}
	/**
	 * The match is exact and case-sensitive, so "True" or " true" throw just as null does.
	 */
	public static boolean parseBoolean(String value) throws OctoException{
		if (value == null) throw new OctoException("Boolean value must be 'true' or 'false', not null");
		if (value.equals("true")) return true;
		else if (value.equals("false")) return false;
		else throw new OctoException("Boolean value must be 'true' or 'false', not the string '"+value+"'");
	}
	public static int parseInt(String text) throws OctoException {
		try {
			return NumberParser.parseInt(text);
		} catch (OctoException e) {
			throw new OctoException("Bad integer '"+text+"': "+e.getMessage());
		}
	}
	/**
	 * Delegates to parseLongOr, so a malformed value silently gives def instead of being logged as
	 * in getIntOr.
	 */
	public static long getLongOr(AttributeSource source,String attrName,long def) {
		if (source==null) return def;
		String str = source.getAttribute(attrName, null);
		if (str==null) return def;
		return parseLongOr(str,def);
	}
	public static long parseLongOr(String str,long def) {
		if (str==null) return def;
		try {
			return parseLong(str);
		} catch (OctoException e) {
		}
		return def; 
	}
	public static String getStringOr(final AttributeSource source, final String key,
			String def) {
		// Only a null source is handled here. For an absent key, def is passed on to the source's
		// getAttribute.
		return source == null ? def : source.getAttribute(key, def); 
	}
}
