// Part of the backend stand-in (stubs/backend): a small replacement for the app's service, which can't be had here.
package backend;

import backend.Server.Request;
import backend.Server.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push and in-app message service the app's messaging library talks to, under
 * /push/ (its service URL is http://127.0.0.1:PORT/push/). Calls carry the app token (checked
 * against push.appToken in the data) and the install's id in headers; template pages, which the
 * library opens as a plain page, are served without them. Answers come from the
 * data's push section and what installs sent while it runs: events, push tokens, the user each
 * install belongs to; each message in push.messages is handed to an install once, through the
 * config answer, when its userIds (if any) name the install's user.
 */
final class Push {

    private static final String TOKEN_HEADER = "x-obsalio-token";
    private static final String INSTANCE_HEADER = "x-obsalio-instance";

    private final Store store;
    /** install id -> what it sent */
    private final Map<String, Install> installs = new ConcurrentHashMap<>();

    Push(Store store) {
        this.store = store;
    }

    static final class Install {
        final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
        final Set<String> delivered = Collections.synchronizedSet(new LinkedHashSet<>());
        volatile String userId;
        volatile String token;
        volatile String provider;
    }

    private JsonObject section() {
        JsonObject push = store.data().getAsJsonObject("push");
        return push == null ? new JsonObject() : push;
    }

    private Install install(String id) {
        return installs.computeIfAbsent(id == null ? "" : id, k -> new Install());
    }

    Response handle(Request r, String path) {
        // the library opens template pages with a plain page load, which carries no headers
        if (path.startsWith("/templates/") && "GET".equals(r.method)) {
            return template(path.substring("/templates/".length()), r.query);
        }
        String appToken = Json.str(section(), "appToken");
        if (appToken == null || !appToken.equals(r.headers.get(TOKEN_HEADER))) {
            return Response.status(401, "unknown app token");
        }
        String instanceId = r.headers.get(INSTANCE_HEADER);
        if (path.equals("/config") && "GET".equals(r.method)) {
            return config(r.query.getOrDefault("instanceId", instanceId));
        }
        if (!"POST".equals(r.method)) {
            return Response.status(405, "POST only: " + path);
        }
        switch (path) {
            case "/events": return event(r, instanceId);
            case "/user": return user(r, instanceId);
            case "/token": return token(r, instanceId);
            case "/legacy/remove": return removeLegacy(r);
            default: return Response.status(404, "no endpoint " + path);
        }
    }

    private static Response done() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return Response.json(o);
    }

    private static String bodyOr(Request r, String name, String fallback) {
        String value = r.str(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The events of every install with this code, each install's in the order they came (tests read them). */
    List<JsonObject> events(String code) {
        List<JsonObject> found = new ArrayList<>();
        for (Install install : installs.values()) {
            synchronized (install.events) {
                for (JsonObject event : install.events) {
                    if (code.equals(Json.str(event, "code"))) {
                        found.add(event.deepCopy());
                    }
                }
            }
        }
        return found;
    }

    /** An event (code, time, userId, instanceId, data) is kept for its install. */
    private Response event(Request r, String instanceId) {
        String code = r.str("code");
        if (code == null || code.isEmpty()) {
            return Response.status(400, "event without code");
        }
        Install install = install(bodyOr(r, "instanceId", instanceId));
        install.events.add(r.json.deepCopy());
        String userId = r.str("userId");
        if (userId != null && !userId.isEmpty()) {
            install.userId = userId;
        }
        return done();
    }

    /** Binds the install to the app's user ({instanceId, user: {userId}}). */
    private Response user(Request r, String instanceId) {
        JsonElement user = r.member("user");
        Install install = install(bodyOr(r, "instanceId", instanceId));
        install.userId = user != null && user.isJsonObject() ? Json.str(user.getAsJsonObject(), "userId") : null;
        return done();
    }

    /** Keeps the install's push token and its provider. */
    private Response token(Request r, String instanceId) {
        String token = r.str("token");
        if (token == null || token.isEmpty()) {
            return Response.status(400, "no token");
        }
        Install install = install(bodyOr(r, "instanceId", instanceId));
        install.token = token;
        install.provider = r.str("provider");
        return done();
    }

    /** Forgets what an older integration registered under legacyInstanceId (or the registrationId's token). */
    private Response removeLegacy(Request r) {
        String legacy = r.str("legacyInstanceId");
        if (legacy != null) {
            installs.remove(legacy);
        }
        String registration = r.str("registrationId");
        if (registration != null) {
            for (Install install : installs.values()) {
                if (registration.equals(install.token)) {
                    install.token = null;
                }
            }
        }
        return done();
    }

    /**
     * The data's config, and the first popup and in-app message meant for this install that it
     * has not had yet (then marked as had).
     */
    private Response config(String instanceId) {
        JsonObject answer = new JsonObject();
        JsonObject config = section().has("config") ? section().getAsJsonObject("config").deepCopy() : new JsonObject();
        answer.add("config", config);
        Install install = install(instanceId);
        for (JsonObject m : Json.objects(section(), "messages")) {
            String kind = Json.str(m, "kind", "inApp");
            String id = Json.str(m, "id");
            if (answer.has(kind) || install.delivered.contains(id)) {
                continue;
            }
            List<String> userIds = Json.strings(m, "userIds");
            if (!userIds.isEmpty() && !userIds.contains(install.userId)) {
                continue;
            }
            JsonObject message = m.deepCopy();
            message.remove("kind");
            message.remove("userIds");
            message.addProperty("instanceId", instanceId);
            if (message.has("image")) {
                message.addProperty("image", store.abs(Json.str(message, "image")));
            }
            answer.add(kind, message);
            install.delivered.add(id);
        }
        return Response.json(answer);
    }

    /** A web content template from push.templates, its {name} marks filled from the query. */
    private Response template(String id, Map<String, String> query) {
        JsonObject templates = section().has("templates") ? section().getAsJsonObject("templates") : new JsonObject();
        String html = Json.str(templates, id);
        if (html == null) {
            return Response.status(404, "no template " + id);
        }
        for (Map.Entry<String, String> e : query.entrySet()) {
            html = html.replace("{" + e.getKey() + "}", Pages.esc(e.getValue()));
        }
        // marks the query did not fill are left empty
        return Response.html(html.replaceAll("\\{[A-Za-z0-9_]+\\}", ""));
    }
}
