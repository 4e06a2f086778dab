// Part of the backend stand-in (stubs/backend): a small replacement for the app's service, which can't be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (not the real service, which can't be had here): a small HTTP
 * server on the loopback address that serves the endpoints the app calls, computing each answer
 * from its data file (data.json beside this folder) and the request. Sessions, favourites and
 * watch positions are kept in memory while it runs.
 *
 * <pre>java -cp gson.jar:classes backend.Server [port] [data.json]</pre>
 * Port 0 (the default) takes a free port; the port in use is printed as "backend port N".
 */
public final class Server {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final Pages pages;
    private final Push push;
    private final Downloads downloads;

    private Server(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
        this.downloads = new Downloads(store);
        this.api = new Api(store, downloads);
        this.pages = new Pages(store);
        this.push = new Push(store);
    }

    /** Starts on 127.0.0.1 with the data file that ships beside the sources. */
    public static Server start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    /** Starts on 127.0.0.1 with the given data file (tests pass their own variants). */
    public static Server start(int port, Path dataFile) throws IOException {
        return start(port, Store.load(dataFile));
    }

    /** Starts on 127.0.0.1 with data already read (for example a data file changed by a test). */
    public static Server start(int port, Store store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        Server server = new Server(http, executor, store);
        store.baseUrl("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's MW_DEBUG setting takes, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** The events the messaging service (/push/events) was sent under this code. */
    public java.util.List<JsonObject> pushEvents(String code) {
        return push.events(code);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The data file: the system property backend.data when set, else stubs/backend/data.json
     * found from the working directory upwards.
     */
    static Path defaultDataFile() {
        String configured = System.getProperty("backend.data");
        if (configured != null && !configured.isEmpty()) {
            return Paths.get(configured);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/backend/data.json");
            if (candidate.toFile().isFile()) {
                return candidate;
            }
            dir = dir.getParent();
        }
        return Paths.get("stubs/backend/data.json");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        Server server = start(port, data);
        System.out.println("backend port " + server.port());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request;
        try {
            request = Request.read(exchange, store);
        } catch (RuntimeException e) {
            send(exchange, Response.status(400, "bad request: " + e.getMessage()));
            return;
        }
        Response response;
        try {
            String path = request.path.toLowerCase(Locale.ROOT);
            if (path.startsWith("/api/")) {
                response = api.handle(request, path.substring("/api".length()));
            } else if (path.startsWith("/downloads/") || path.startsWith("/drm/")) {
                response = downloads.handle(request, path);
            } else if (path.startsWith("/push/")) {
                response = push.handle(request, request.path.substring("/push".length()));
            } else {
                response = pages.handle(request, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = Response.status(500, "error: " + e);
        }
        send(exchange, response);
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        if (response.writer != null) {
            // a streamed body (media bytes): its length is known before it is written
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(response.length));
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(response.status, head || response.length == 0 ? -1 : response.length);
            if (!head && response.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    response.writer.write(out);
                } catch (IOException e) {
                    // the client stopped reading (a paused download)
                }
            }
            exchange.close();
            return;
        }
        byte[] body = response.bytes != null ? response.bytes : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** One request: method, path, query, form or JSON body, and the session its cookie names. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final String rawBody;
        final JsonObject json;
        final Map<String, String> form;
        final Map<String, String> cookies;
        /** Request headers, names in lower case (first value of each). */
        final Map<String, String> headers;
        final Store.Session session;
        /** The caller's IP address. */
        final String remoteAddress;

        private Request(String method, String path, Map<String, String> query, String rawBody,
                        JsonObject json, Map<String, String> form, Map<String, String> cookies,
                        Map<String, String> headers, Store.Session session, String remoteAddress) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.rawBody = rawBody;
            this.json = json;
            this.form = form;
            this.cookies = cookies;
            this.headers = headers;
            this.session = session;
            this.remoteAddress = remoteAddress;
        }

        static Request read(HttpExchange exchange, Store store) throws IOException {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parsePairs(exchange.getRequestURI().getRawQuery(), '&');
            String raw = readAll(exchange.getRequestBody());
            JsonObject json = new JsonObject();
            Map<String, String> form = new LinkedHashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                form = parsePairs(raw, '&');
            } else if (!raw.trim().isEmpty()) {
                JsonElement element = JsonParser.parseString(raw);
                if (element.isJsonObject()) {
                    json = element.getAsJsonObject();
                    // An org.json JSONObject written by Gson arrives wrapped in nameValuePairs.
                    if (json.size() == 1 && json.has("nameValuePairs") && json.get("nameValuePairs").isJsonObject()) {
                        json = json.getAsJsonObject("nameValuePairs");
                    }
                }
            }
            Map<String, String> cookies = new LinkedHashMap<>();
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
            Store.Session session = store.session(cookies.get(store.cookieName()));
            if (session == null && json.has("SessionKey") && json.get("SessionKey").isJsonPrimitive()) {
                session = store.session(json.get("SessionKey").getAsString());
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            InetSocketAddress remote = exchange.getRemoteAddress();
            String address = remote == null || remote.getAddress() == null ? null : remote.getAddress().getHostAddress();
            return new Request(method, path, query, raw, json, form, cookies, headers, session, address);
        }

        /** A string member of the JSON body, matched without regard to case; null when absent. */
        String str(String name) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonPrimitive()) {
                    return e.getValue().getAsString();
                }
            }
            return null;
        }

        int integer(String name, int fallback) {
            String value = str(name);
            if (value == null || value.trim().isEmpty()) {
                return fallback;
            }
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        JsonElement member(String name) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }

        static Map<String, String> parsePairs(String raw, char separator) {
            Map<String, String> pairs = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return pairs;
            }
            for (String part : raw.split(String.valueOf(separator))) {
                if (part.isEmpty()) {
                    continue;
                }
                int eq = part.indexOf('=');
                String key = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                pairs.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return pairs;
        }
    }

    /** What goes back: status, type, extra headers (cookies, redirects) and body. */
    static final class Response {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();
        String body = "";
        byte[] bytes;
        /** A body written as it is sent (media), of {@link #length} bytes. */
        BodyWriter writer;
        long length = -1;

        interface BodyWriter {
            void write(OutputStream out) throws IOException;
        }

        /** A body of a known length written straight to the client (large media files). */
        static Response stream(int status, String contentType, long length, BodyWriter writer) {
            Response r = new Response();
            r.status = status;
            r.contentType = contentType;
            r.length = length;
            r.writer = writer;
            return r;
        }

        static Response bytes(String contentType, byte[] bytes) {
            Response r = new Response();
            r.contentType = contentType;
            r.bytes = bytes;
            return r;
        }

        static Response json(JsonElement element) {
            Response r = new Response();
            r.body = GSON.toJson(element);
            return r;
        }

        static Response html(String html) {
            Response r = new Response();
            r.contentType = "text/html; charset=utf-8";
            r.body = html;
            return r;
        }

        static Response redirect(String location) {
            Response r = new Response();
            r.status = 302;
            r.contentType = "text/plain; charset=utf-8";
            r.headers.put("Location", location);
            return r;
        }

        static Response status(int status, String text) {
            Response r = new Response();
            r.status = status;
            r.contentType = "text/plain; charset=utf-8";
            r.body = text;
            return r;
        }

        Response cookie(String setCookie) {
            headers.put("Set-Cookie", setCookie);
            return this;
        }
    }
}
