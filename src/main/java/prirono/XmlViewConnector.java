package prirono;

import prirono.util.xml.XmlNodeView;

/**
 * Config that holds a fixed XmlNodeView and hands out the default connection.
 */
public final class XmlViewConnector implements Config2 {
    private final XmlNodeView view;

    public XmlViewConnector(final XmlNodeView view) {
        this.view = view;
    }

    @Override
    public Connection createConnection(Context2 context, SocketSystemApi host) {
        // context and host are not used. Every call returns the same shared DEFAULT.
        return ConnectionStubs.DEFAULT;
    }

    @Override
    public XmlNodeView getView() {
        return view;
    }
}
