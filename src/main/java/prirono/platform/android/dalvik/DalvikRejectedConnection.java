/*
 * Answers an exchange of an unknown type. It shuts itself down with code 40104 as soon as it is
 * built and ignores any XML that still arrives.
 */
package prirono.platform.android.dalvik;

import prirono.Component;
import prirono.client.AbstractXmlChannel;
import prirono.util.OctoException;
import prirono.util.xml.XmlNode;

public final class DalvikRejectedConnection extends AbstractXmlChannel {

  public final DalvikSession session;

  public DalvikRejectedConnection(DalvikSession session, Component component) {
    super(component);
    this.session = session;
    shutdownWithCode(40104);
  }

  public void process(XmlNode xmlnode) throws OctoException {
  }
}
