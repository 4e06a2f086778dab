package prirono.playback;

import prirono.util.xml.XmlNode;

/**
 * A media player the app added to the system: its name (what the client selects it by), its ui
 * and player versions, its type and the platforms it runs on. Sent to the client as playertype
 * entries.
 */
public final class PlayerInfo {
	public final String name;
	public final String id;
	public final String type;
	public final String details;
	private final String uiVersion;
	private final String version;
	private final boolean win;
	private final boolean mac;

	public PlayerInfo(String name, String uiVersion, String version, String type, boolean win, boolean mac) {
		this.name = name;
		this.id = name;
		this.uiVersion = uiVersion;
		this.version = version;
		this.type = type;
		this.win = win;
		this.mac = mac;
		this.details = name + " " + uiVersion + " " + version;
	}

	public XmlNode toXmlNode() {
		XmlNode n = new XmlNode("player");
		n.setAttribute("name", name);
		n.setAttribute("uiversion", uiVersion);
		n.setAttribute("version", version);
		n.setAttribute("type", type);
		n.setAttribute("win", String.valueOf(win));
		n.setAttribute("mac", String.valueOf(mac));
		return n;
	}

	@Override
	public String toString() {
		return "Player(" + details + ")";
	}
}
