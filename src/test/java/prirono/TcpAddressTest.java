/*
 * Loopback TCP tests driving TcpAddress through a started Component. Connects and listeners are
 * created inside component.schedule, and their callbacks report into a bounded queue that the test
 * thread polls with a 5 s limit. A connect to a listening java.net.ServerSocket must report
 * success (40001), send and receive text, keep delivering later data, and report "end" when the
 * peer closes. Connects to a closed port, made by 16 fresh components, must each fail exactly once
 * with 40100. A listener on port 0 must report its bound endpoint, greet each client, and echo
 * what it reads into the queue.
 */
package prirono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import prirono.util.OctoBuffer;

/**
 * TCP over loopback as the library makes it (ConnectionManager connects with
 * {@code new TcpAddress(endpoint).createFor(component)}): the connect goes through the socket
 * system's selector, the socket stays open for the session, and a listener accepts.
 */
public class TcpAddressTest {

    private static final InetAddress LOOPBACK = IpAddress.LOCAL_HOST.toInetAddress();

    /**
     * Shared by component-thread callbacks and the test thread; add throws if 20 unpolled events
     * pile up.
     */
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<>(20);

    /** Sends text and hands what arrives to the events, on the component's thread. */
    private void talk(ByteSink socket, String text) {
        OctoBuffer out = new OctoBuffer();
        out.writeText(text);
        // The text is written before the observer is set; the observer only handles data coming
        // in.
        socket.write(out.viewAll());
        socket.setObserver(new Observer2() {
            @Override public void run() {
                OctoBuffer in = new OctoBuffer();
                // A negative count marks end of stream and is queued as "end"; otherwise every
                // byte read is decoded as one string.
                int n = socket.read(in);
                try {
                    events.add(n < 0 ? "end" : in.readString(in.size()));
                } catch (Exception e) {
                    // A decoding failure is queued rather than lost, so the test's comparison
                    // fails visibly.
                    events.add(e);
                }
            }
        });
    }

    private static String read(InputStream in, int length) throws Exception {
        // Blocks until exactly length bytes or end of stream, bounded by the socket timeout.
        byte[] b = in.readNBytes(length);
        return new String(b, "UTF-8");
    }

    private Object next() throws InterruptedException {
        // Waits at most 5 s; a null means no callback came, and the assertion fails.
        Object e = events.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing happened", e);
        return e;
    }

    @Test
    public void aConnectionToAServerCarriesBytesBothWaysUntilTheServerCloses() throws Exception {
        Component component = Environments.startedComponent("connect");
        // Port 0 picks a free port, backlog 5, bound only to loopback; the timeout keeps accept
        // from hanging.
        try (ServerSocket server = new ServerSocket(0, 5, LOOPBACK)) {
            server.setSoTimeout(5000);
            component.schedule(() -> {
                // Created on the component's thread, which is where requests are made in these
                // tests.
                CancelableRequest request = new TcpAddress(new Endpoint(LOOPBACK, server.getLocalPort())).createFor(component);
                request.setCallback(() -> {
                    // Records the connected flag and the reason code, for example "true 40001" on
                    // success.
                    events.add(request.isConnected() + " " + request.getReason().getCode());
                    if (request.isConnected()) talk(request.getSink(), "hello");
                });
            });
            try (java.net.Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                assertEquals("true 40001", next());
                assertEquals("hello", read(peer.getInputStream(), 5));
                peer.getOutputStream().write("world".getBytes("UTF-8"));
                assertEquals("world", next());
                // the socket stays the session's after the connect has completed
                Thread.sleep(200);
                // Data sent after a pause must still reach the same observer.
                peer.getOutputStream().write("again".getBytes("UTF-8"));
                assertEquals("again", next());
            }
            // Closing the peer makes the observer read end of stream.
            assertEquals("end", next());
        }
    }

    @Test
    public void aConnectionNobodyAcceptsFailsWithAReasonAlsoWhileTheSelectorStarts() throws Exception {
        int port;
        // Binding and then closing yields a port that should have no listener.
        try (ServerSocket closed = new ServerSocket(0, 5, LOOPBACK)) {
            port = closed.getLocalPort();
        }
        // each fresh component starts its selector thread as its first connect is made
        for (int i = 0; i < 16; i++) {
            Component component = Environments.startedComponent("refused" + i);
            component.schedule(() -> {
                CancelableRequest request = new TcpAddress(new Endpoint(LOOPBACK, port)).createFor(component);
                request.setCallback(() -> events.add(request.isConnected() + " " + request.getReason().getCode()));
            });
        }
        // Every one of the 16 requests must fail with reason 40100.
        for (int i = 0; i < 16; i++) assertEquals("false 40100", next());
        // No request called back twice.
        assertTrue(events.isEmpty());
    }

    @Test
    public void aListenerOnAnEphemeralPortAcceptsAndAnswers() throws Exception {
        Component component = Environments.startedComponent("listen");
        component.schedule(() -> {
            // Port 0 lets the system choose; the listener is built on the component's bridge.
            Socket listener = new TcpAddress(new Endpoint(LOOPBACK, 0)).createHandler(component.getBridge());
            listener.setCallback((prefix, accepted) -> talk(accepted, "pong"));
            // The ready callback reports the endpoint actually bound, which supplies the port for
            // the client below.
            listener.setReadyCallback(() -> events.add(listener.getLocalEndpoint().address));
        });
        Endpoint bound = (Endpoint) next();
        assertTrue(bound.getPort() > 0);
        // The reported address must be concrete, not the unspecified one.
        assertFalse(bound.getIpAddress().matches(IpAddress.UNSPECIFIED));
        try (java.net.Socket client = new java.net.Socket(LOOPBACK, bound.getPort())) {
            client.setSoTimeout(5000);
            assertEquals("pong", read(client.getInputStream(), 4));
            client.getOutputStream().write("ping".getBytes("UTF-8"));
            assertEquals("ping", next());
        }
        // Closing the client ends the accepted socket's stream, which the observer reports as
        // "end".
        assertEquals("end", next());
    }
}
