/*
 * Immutable stream signal with a type, an optional callback string and optional XML data. It is
 * built either from raw strings or from a streamsignal XML node.
 */
package prirono.playback;

import prirono.util.ParseException;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;
import prirono.util.xml.XmlParser;

public final class StreamSignal {

  public StreamSignal(String type, String xmlcallback, String data) throws prirono.util.OctoException {
    this.type = type;
    this.callback = xmlcallback;
    // Null data stays null; otherwise the string is parsed as XML, and a parse failure aborts
    // construction.
    this.data = data == null ? null : XmlParser.parseString(data);
  }

  public StreamSignal(XmlNodeView sig) throws ParseException {
    this.type = sig.getAttribute("type");
    this.callback = sig.getAttribute("xmlcallback");
    XmlNodeView d = sig.getChild("data", null);
    if (d == null) {
      this.data = null;
    } else {
      this.data = d.copy();
    }
  }

  public XmlNode toXml() {
    return toXmlWithBuffer(-1L);
  }

  /**
   * Builds an e element with cmd streamsignal. The xmlcallback and playerbuffer attributes are
   * added only when present, and -1 means no buffer value. For example, callback x with buffer 250
   * gives cmd=streamsignal, xmlcallback=x and playerbuffer=250.
   */
  public XmlNode toXmlWithBuffer(long playerBuffer) {
    XmlNode e = new XmlNode("e").setAttribute("cmd", "streamsignal");
    if (this.callback != null) {
      e.setAttribute("xmlcallback", this.callback);
    }
    if (playerBuffer != -1L) {
      e.setAttribute("playerbuffer", playerBuffer + "");
    }
    return e;
  }

  public final String type;

  public final String callback;

  public final XmlNodeView data;
}
