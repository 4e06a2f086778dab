package prirono;

import prirono.util.xml.XmlNodeView;

/**
 * Config that holds a fixed XmlNodeView and hands out the default connection.
 */
public final class XmlViewConnector implements Configuration {
    private final XmlNodeView view;

    public XmlViewConnector(final XmlNodeView view) {
        this.view = view;
    }

    @Override
    public Connection createConnection(Component context, SocketSystemApi host) {
        // context and host are not used. Every call returns the same shared DEFAULT.
        return ConnectionStubs.DEFAULT;
    }

    @Override
    public XmlNodeView getView() {
        return view;
    }
}
