// Stand-in for the streaming client and its network (stubs/streaming): the native client the app
// starts and the streaming network behind it can't be had here.
package streaming;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the local streaming client (what the app's player system connects to, on
 * 127.0.0.1) and the streaming network behind it. It speaks the client's XML protocol: documents
 * as null-terminated UTF-8 strings over TCP. Every answer is computed from what the app sent:
 *
 * <ul>
 * <li>{@code prirono-connect supportedversions="…"}: accepted with {@code prirono-accept} and an
 * authid of the connection when the list offers v1, else {@code prirono-deny} with a version problem.</li>
 * <li>{@code open} of a pull session for an octolink {@code prirono://HOST/live/NAME}: {@code isopen}
 * (protocol2, an authid of the stream); any other link is closed with a link/notfound problem.</li>
 * <li>{@code playertype}: {@code selplayertype} naming the first player offered (live without DVR:
 * no native or osa seek).</li>
 * <li>{@code listen}: {@code listeninfo type="live"} with the wallclock.</li>
 * <li>{@code play pid=P}: {@code url} with the player url of the stream on this stand-in's local
 * web server, which serves its live HLS playlist (no media).</li>
 * <li>{@code stop2}: {@code isstopped2}; {@code close} of an open session: close.</li>
 * </ul>
 *
 * <pre>Client c = Client.start();  c.port();  c.connections();  c.stop();</pre>
 */
public final class Client {

    private static final Pattern LIVE_LINK = Pattern.compile("prirono://[^/?#]+/live/([a-z0-9-]+)");

    private final ServerSocket server;
    private final HttpServer web;
    private final List<Socket> sockets = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    /** The stream each session id opened. */
    private final Map<String, String> streams = new HashMap<>();
    private int connections;

    private Client(ServerSocket server, HttpServer web) {
        this.server = server;
        this.web = web;
    }

    /** Starts on free ports of 127.0.0.1: the protocol port and the local web server. */
    public static Client start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer web = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        Client client = new Client(new ServerSocket(0, 8, loopback), web);
        web.createContext("/", client::serveMedia);
        web.start();
        Thread accept = new Thread(client::acceptLoop, "streaming-stand-in");
        accept.setDaemon(true);
        accept.start();
        return client;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The connections the app has made to this client so far. */
    public synchronized int connections() {
        return connections;
    }

    /** The commands received so far, in order ("prirono-connect", "open", "play", …). */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (this) {
            for (Socket s : sockets) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }
        web.stop(0);
    }

    /** The player url of a live stream: its playlist on the local web server. */
    public String playerUrl(String name) {
        return "http://127.0.0.1:" + web.getAddress().getPort() + "/live/" + name + "/index.m3u8";
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                int number;
                synchronized (this) {
                    sockets.add(socket);
                    number = ++connections;
                }
                Thread t = new Thread(() -> serve(socket, number), "streaming-stand-in-" + number);
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket socket, int number) {
        try (InputStream in = socket.getInputStream()) {
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream doc = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                if (b != 0) {
                    doc.write(b);
                    continue;
                }
                Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(doc.toByteArray())).getDocumentElement();
                doc.reset();
                for (String answer : answer(e, number)) {
                    out.write(answer.getBytes(StandardCharsets.UTF_8));
                    out.write(0);
                }
                out.flush();
            }
        } catch (Exception e) {
            // the app closed the connection, or sent what is not XML: the connection ends
        }
    }

    private List<String> answer(Element e, int connection) {
        List<String> out = new ArrayList<>();
        String cmd = e.getTagName().equals("e") ? e.getAttribute("cmd") : e.getTagName();
        synchronized (this) {
            received.add(cmd);
        }
        String id = e.getAttribute("id");
        String pid = e.getAttribute("pid");
        switch (cmd) {
            case "prirono-connect":
                if ((" " + e.getAttribute("supportedversions") + " ").contains(" v1 ")) {
                    out.add("<prirono-accept version=\"v1\" authid=\"sua-" + connection + "\"/>");
                } else {
                    out.add("<prirono-deny>" + problem(2401, "version") + "</prirono-deny>");
                }
                break;
            case "open":
                Matcher live = LIVE_LINK.matcher(e.getAttribute("unexpandedoctolink"));
                if ("pull".equals(e.getAttribute("type")) && live.matches()) {
                    synchronized (this) {
                        streams.put(id, live.group(1));
                    }
                    out.add("<e id=\"" + id + "\" cmd=\"isopen\" protocol2=\"true\" authid=\"" + live.group(1)
                            + "-" + connection + "\"/>");
                } else {
                    out.add("<e id=\"" + id + "\" cmd=\"close\">" + problem(404, "link", "notfound") + "</e>");
                }
                break;
            case "playertype":
                NodeList players = e.getElementsByTagName("player");
                if (players.getLength() > 0) {
                    out.add("<e id=\"" + id + "\" cmd=\"selplayertype\" player=\""
                            + attr(((Element) players.item(0)).getAttribute("name"))
                            + "\" nativeseek=\"false\" osaseek=\"false\"/>");
                }
                break;
            case "listen":
                out.add("<e id=\"" + id + "\" cmd=\"listeninfo\" type=\"live\" wallclock=\""
                        + System.currentTimeMillis() + "\"/>");
                break;
            case "play":
                String name = streamOf(e);
                if (name == null) break; // not a session this client opened
                out.add("<e id=\"" + id + "\" cmd=\"url\" pid=\"" + attr(pid) + "\" playerurl=\""
                        + attr(playerUrl(name)) + "\"/>");
                break;
            case "stop2":
                out.add("<e id=\"" + id + "\" cmd=\"isstopped2\" pid=\"" + attr(pid) + "\"/>");
                break;
            case "close":
                boolean open;
                synchronized (this) {
                    open = streams.remove(id) != null;
                }
                // an open session is closed in turn; a refused one is closed already
                if (open) out.add("<e id=\"" + id + "\" cmd=\"close\"/>");
                break;
            default:
                // setoptions, dovalidateplayer and the like need no answer
                break;
        }
        return out;
    }

    private synchronized String streamOf(Element e) {
        return streams.get(e.getAttribute("id"));
    }

    private static String problem(int errno, String... items) {
        StringBuilder p = new StringBuilder("<problem errno=\"" + errno + "\" msgs=\"StreamNotAvailable\">");
        for (String item : items) p.append("<pitem problemid=\"").append(item).append("\"/>");
        return p.append("</problem>").toString();
    }

    private static String attr(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** The local web server: a live playlist for each stream a session opened. */
    private void serveMedia(HttpExchange x) throws IOException {
        Matcher m = Pattern.compile("/live/([a-z0-9-]+)/index\\.m3u8").matcher(x.getRequestURI().getPath());
        boolean known;
        synchronized (this) {
            known = m.matches() && streams.containsValue(m.group(1));
        }
        byte[] body = known
                ? ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:"
                        + System.currentTimeMillis() / 6000 + "\n").getBytes(StandardCharsets.UTF_8)
                : "not found\n".getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", known ? "application/vnd.apple.mpegurl" : "text/plain");
        x.sendResponseHeaders(known ? 200 : 404, body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }
}
