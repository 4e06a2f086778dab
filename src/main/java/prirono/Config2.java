package prirono;

import prirono.util.xml.XmlNodeView;

/**
 * A configuration: its XML view and the connection it hands out.
 */
public interface Config2 {
    XmlNodeView getView();

    default XmlNodeView view() {
        return getView();
    }

    Connection createConnection(Context2 context, SocketSystemApi host);
}
