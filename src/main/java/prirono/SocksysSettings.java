/*
 * Builds socket-system settings from an XML config view, reading boolean flags with fallbacks and
 * copying the mapper, socket defaults and scheduler straight from SocketSystemCore.getDefaults().
 * Without a proxy a source address is required and must not be localhost; with a proxy no address
 * filter is kept. A comma list of preferred UDP ports replaces the default list, and attributes
 * prefixed srcaddr. or privatenet. fill two name-keyed maps. The private no-argument constructor
 * yields the built-in defaults, which the copy constructor also returns whatever its argument.
 */
package prirono;

import prirono.collect.util.HashMap;
import prirono.collect.util.IIterator;
import prirono.util.AttributeParser;
import prirono.util.OctoException;
import prirono.util.StringMisc;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

/**
 * Socket system settings read from the config node. Most attributes that are absent fall back to
 * the values in SocketSystemCore.getDefaults().
 */
public final class SocksysSettings {
	//Logging
	public boolean logEnabled, logBadClients;
	public final boolean sendDatagramsInOtherThread;
	//Network
	public final int[] preferredUdpPorts;
	public final AddressFilter sourceAddressChannel;
	public final Object attachment;
	/**
	 * Maps the interned text after "srcaddr." to the attribute's raw value; only the XML
	 * constructor fills it.
	 */
	public final HashMap srcAddrOverrides = new HashMap();
	//Misc
	public final SocketDefaults defaults;
	private final Scheduler scheduler;
	//Tracing
	public final boolean traceSockets, verbose;
	/** Private networks by name, from the "privatenet.NAME" attributes. */
	public final HashMap privateNetworks = new HashMap();
	public final AddressMapper addressMapper;

	/** Rewrites the endpoints sockets listen on. */
	public interface AddressMapper {
		AddressMapper IDENTITY = new AddressMapper() {
			@Override
			public Endpoint map(Endpoint address) {
				return address;
			}
		};

		Endpoint map(Endpoint address);
	}

	public SocksysSettings(final XmlNodeView sm_config,boolean usingProxy) throws OctoException {
		this.logEnabled = AttributeParser.getBoolean(sm_config, "socksys.log", SocketSystemCore.getDefaults().logEnabled);
		this.logBadClients = AttributeParser.getBoolean(sm_config, "socksys.logBadClients",SocketSystemCore.getDefaults().logBadClients);
		this.sendDatagramsInOtherThread = AttributeParser.getBoolean(sm_config, "socksys.sendDatagramsInOtherThread", SocketSystemCore.getDefaults().sendDatagramsInOtherThread);
		this.traceSockets = AttributeParser.getBoolean(sm_config, "socksys.traceSockets", SocketSystemCore.getDefaults().traceSockets);
		this.verbose = AttributeParser.getBoolean(sm_config, "socksys.verbose", SocketSystemCore.getDefaults().verbose);
		// Not read from the XML: the mapper always comes from the defaults.
		this.addressMapper = SocketSystemCore.getDefaults().addressMapper;

		final IpAddress srcAddr = AttributeParser.getAddress(sm_config, "srcaddr", (IpAddress) null);
		// srcaddr is read in both cases but only checked without a proxy, where a missing or
		// localhost value throws before any other field is set.
		if (!usingProxy) {
			if (srcAddr == null) {
				throw new OctoException(sm_config, "srcaddr attribute must be present when we're not using proxies");
			} else if (srcAddr.isLocalhost()) {
				throw new OctoException(sm_config, "srcaddr", "srcaddr is not allowed to belong to localhost. If UDP is not needed use 255.255.255.255 instead.");
			} else {this.sourceAddressChannel = new AddressFilter(srcAddr);}
		} else {
			this.sourceAddressChannel = null;
		}

		// An absent attribute gives an empty string; if splitting yields no parts, the default
		// array is assigned by reference rather than copied.
		final String portstrings = sm_config.getAttribute("PreferredUdpPorts", "");
		String[] unparsedPorts = StringMisc.split(portstrings, ',', false);
		if (unparsedPorts.length != 0) {
			preferredUdpPorts = new int[unparsedPorts.length];
			try {
				for (int i = 0; i < unparsedPorts.length; ++i) {preferredUdpPorts[i] = AttributeParser.parseInt(unparsedPorts[i]);}
			} catch (final OctoException e) {
				throw new OctoException(sm_config, "PreferredUdpPorts", e.getMessage());
			}
		} else {
			preferredUdpPorts = SocketSystemCore.getDefaults().preferredUdpPorts;
		}

		attachment =  null;
		defaults = SocketSystemCore.getDefaults().defaults;
		scheduler = SocketSystemCore.getDefaults().scheduler;

		//SourceAddress overrides
		for (final IIterator it = sm_config.attributeNames(); it.hasNext(); ) {
			final String key = (String) it.next();
			// For example an attribute named srcaddr.lan is stored under key "lan"; getRequired
			// then reads that same attribute's value.
			if (key.startsWith("srcaddr.")) {
				final String name = key.substring("srcaddr.".length()).intern();
				srcAddrOverrides.put(name, AttributeParser.getRequired(sm_config, key));
			} else if (key.startsWith("privatenet.")) {
				privateNetworks.put(key.substring("privatenet.".length()).intern(), AttributeParser.getRequired(sm_config, key));
			}
		}
	}

	/**
	 * Built-in defaults: logging off, bad-client logging on, UDP port 8247, a filter spanning
	 * IpAddress.LOWEST to HIGHEST, identity address mapping and no scheduler.
	 */
	private SocksysSettings() {
		logEnabled = false;
		logBadClients = true;
		sendDatagramsInOtherThread = false;
		preferredUdpPorts = new int[]{8247};
		sourceAddressChannel = new AddressFilter(IpAddress.LOWEST, IpAddress.HIGHEST);
		attachment = null;
		defaults = new SocketDefaults();
		scheduler = null;
		traceSockets = false;
		verbose = false;
		addressMapper = AddressMapper.IDENTITY;
	}

	/** Ignores its argument and builds the built-in defaults. */
	public SocksysSettings(final SocksysSettings other) {
		this();
	}
}
