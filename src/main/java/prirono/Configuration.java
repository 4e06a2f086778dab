package prirono;

import prirono.util.xml.XmlNodeView;

/**
 * A configuration: its XML view and the connection it hands out.
 */
public interface Configuration {
    XmlNodeView getView();

    default XmlNodeView view() {
        return getView();
    }

    Connection createConnection(Component context, SocketSystemApi host);
}
