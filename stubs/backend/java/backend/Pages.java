// Part of the backend stand-in (stubs/backend): a small replacement for the app's service, which can't be had here.
package backend;

import backend.Server.Request;
import backend.Server.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The web pages the app's web views open (login, register, landing, profile, packages): plain
 * HTML forms. A successful web login goes to /Account/Authorize?token=CODE, which the app reads
 * and exchanges at /api/login2.
 */
final class Pages {

    private final Store store;

    Pages(Store store) {
        this.store = store;
    }

    Response handle(Request r, String path) {
        if (path.startsWith("/img/")) {
            return Response.bytes("image/png", image(path.substring("/img/".length())));
        }
        if (path.startsWith("/streams/")) {
            return stream(path.substring("/streams/".length()), r);
        }
        if (path.startsWith("/share/")) {
            return share(path.substring("/share/".length()));
        }
        if (path.startsWith("/card/subscribe/")) {
            // the app appends a catalog (a package id) to ottPackagesUrl: that package's page
            return "POST".equals(r.method) ? subscribe(r) : packages(r, path.substring("/card/subscribe/".length()));
        }
        switch (path) {
            case "/":
                return Response.html(page("Backend stand-in", "<p>" + store.list("users").size() + " users, "
                        + store.list("channels").size() + " channels, " + store.list("products").size() + " titles.</p>"));
            case "/account/login":
                return "POST".equals(r.method) ? login(r) : Response.html(loginForm(r.query.get("returnUrl"), ""));
            case "/account/authorize":
                return Response.html(page("Signed in", "<p>Signed in.</p>" + continueLink(r.query.get("returnUrl"))));
            case "/account/register":
            case "/account/quickregister":
                return "POST".equals(r.method) ? register(r) : Response.html(registerForm(r.query.containsKey("isRegister") ? "Registered." : ""));
            case "/landing/index":
                return Response.html(landing());
            case "/account/userinfo":
                return userInfo(r);
            case "/card/subscribe":
                return "POST".equals(r.method) ? subscribe(r) : packages(r, "");
            case "/sss":
                return Response.html(page("SSS", "<p>" + esc(store.setting("faqText", "")) + "</p>"));
            case "/livehelp":
                return Response.html(page("Canlı Yardım", "<p>" + esc(store.setting("liveHelpText", "")) + "</p>"));
            case "/account/parentalcontrol":
            case "/account/parentalcontrol/first":
            case "/account/parentalcontrol/forgotpin":
                return parentalControl(r, path);
            case "/account/changepassword":
            case "/account/forgotpassword":
                return Response.html(page("Password", "<p>" + esc(store.setting("passwordHelp", "Password changes are made at the service desk.")) + "</p>"));
            default:
                return Response.status(404, "no page " + path);
        }
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private String loginForm(String returnUrl, String error) {
        return page(store.setting("loginTitle", "Sign in"),
                (error.isEmpty() ? "" : "<p class=\"error\">" + esc(error) + "</p>")
                        + "<form method=\"post\" action=\"/account/login\">"
                        + "<input type=\"hidden\" name=\"returnUrl\" value=\"" + esc(returnUrl) + "\">"
                        + "<label>Username <input name=\"Username\"></label>"
                        + "<label>Password <input type=\"password\" name=\"Password\"></label>"
                        + "<button type=\"submit\">Sign in</button></form>"
                        + "<p><a href=\"/account/register\">Register</a></p>");
    }

    private Response login(Request r) {
        JsonObject user = store.checkPassword(r.form.get("Username"), r.form.get("Password"));
        if (user == null) {
            Response denied = Response.html(loginForm(r.form.get("returnUrl"), store.setting("loginFailedMessage", "Username or password is wrong.")));
            denied.status = 401;
            return denied;
        }
        String code = store.issueAuthCode(Json.str(user, "username"));
        String returnUrl = r.form.get("returnUrl");
        // the app redeems the token; a browser (pages opened outside the app) keeps a session of its own
        Store.Session browser = store.openSession(Json.str(user, "username"), "web");
        return Response.redirect("/Account/Authorize?token=" + code + "&action=1"
                + (returnUrl == null || returnUrl.isEmpty() ? "" : "&returnUrl=" + URLEncoder.encode(returnUrl, StandardCharsets.UTF_8)))
                .cookie(store.cookieName() + "=" + browser.token + "; Path=/; HttpOnly");
    }

    /** A link back to the stand-in's page the login was asked for (only its own pages). */
    private static String continueLink(String returnUrl) {
        if (returnUrl == null || !returnUrl.startsWith("/") || returnUrl.startsWith("//")) {
            return "";
        }
        return "<p><a href=\"" + esc(returnUrl) + "\">Continue</a></p>";
    }

    private String registerForm(String note) {
        return page("Register", (note.isEmpty() ? "" : "<p>" + esc(note) + "</p>")
                + "<form method=\"post\" action=\"/account/register\">"
                + "<label>E-mail <input name=\"Email\"></label>"
                + "<label>Name <input name=\"FullName\"></label>"
                + "<label>Password <input type=\"password\" name=\"Password\"></label>"
                + "<button type=\"submit\">Register</button></form>");
    }

    /** Adds a user (username = e-mail) with no packages, then signs in like the login page. */
    private Response register(Request r) {
        String email = r.form.get("Email");
        String password = r.form.get("Password");
        if (email == null || !email.contains("@") || password == null || password.length() < 6) {
            Response bad = Response.html(registerForm(store.setting("registerInvalidMessage", "Enter an e-mail address and a password of at least 6 characters.")));
            bad.status = 400;
            return bad;
        }
        if (store.user(email) != null) {
            Response taken = Response.html(registerForm(store.setting("registerTakenMessage", "This e-mail address is already registered.")));
            taken.status = 409;
            return taken;
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", email);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("fullName", r.form.getOrDefault("FullName", ""));
        user.addProperty("userType", "BB");
        user.addProperty("isOttUser", true);
        user.addProperty("partyRoleId", "PR" + (100000 + store.list("users").size()));
        user.addProperty("analyticsId", "A" + Integer.toHexString(email.hashCode()));
        user.add("packages", new JsonArray());
        user.add("favourites", new JsonArray());
        synchronized (store) {
            store.data().getAsJsonArray("users").add(user);
        }
        String code = store.issueAuthCode(email);
        return Response.redirect("/Account/Authorize?token=" + code + "&action=2&returnUrl="
                + URLEncoder.encode(store.abs("/account/register?isRegister=true"), StandardCharsets.UTF_8));
    }

    private String landing() {
        JsonObject landing = store.settings().has("landingPage") ? store.settings().getAsJsonObject("landingPage") : new JsonObject();
        StringBuilder body = new StringBuilder("<p>" + esc(Json.str(landing, "text", "")) + "</p><ul>");
        for (JsonObject p : store.list("packages")) {
            body.append("<li>").append(esc(Json.str(p, "name"))).append(": ").append(esc(Json.str(p, "price"))).append("</li>");
        }
        body.append("</ul><p><a href=\"/account/login\">Sign in</a> <a href=\"/account/register\">Register</a></p>");
        return page(Json.str(landing, "title", "Welcome"), body.toString());
    }

    private Response userInfo(Request r) {
        if (r.session == null) {
            return Response.redirect("/account/login?returnUrl=%2Faccount%2Fuserinfo");
        }
        JsonObject user = store.user(r.session.username);
        StringBuilder body = new StringBuilder("<p>" + esc(Json.str(user, "fullName")) + " (" + esc(Json.str(user, "username")) + ")</p><h2>Packages</h2><ul>");
        for (String id : Json.strings(user, "packages")) {
            JsonObject p = store.find("packages", "id", id);
            body.append("<li>").append(esc(p == null ? id : Json.str(p, "name"))).append("</li>");
        }
        body.append("</ul>");
        return Response.html(page("My account", body.toString()));
    }

    private Response packages(Request r, String catalog) {
        JsonObject user = r.session == null ? null : store.user(r.session.username);
        StringBuilder body = new StringBuilder("<ul>");
        boolean known = store.list("packages").stream().anyMatch(p -> Json.str(p, "id").equalsIgnoreCase(catalog));
        for (JsonObject p : store.list("packages")) {
            if (known && !Json.str(p, "id").equalsIgnoreCase(catalog)) {
                continue;
            }
            boolean owned = user != null && Json.strings(user, "packages").contains(Json.str(p, "id"));
            body.append("<li>").append(esc(Json.str(p, "name"))).append(" ").append(esc(Json.str(p, "price")));
            boolean ordered = false;
            for (JsonObject o : user == null ? new java.util.ArrayList<JsonObject>() : store.orders(r.session.username)) {
                ordered |= Json.str(p, "id").equals(Json.str(o, "packageId"));
            }
            if (owned) {
                body.append(" (yours)");
            } else if (ordered) {
                body.append(" (").append(esc(store.setting("pendingPaymentLabel", "waiting for payment"))).append(")");
            } else if (user != null && !"free".equals(Json.str(p, "id"))) {
                body.append("<form method=\"post\" action=\"/card/subscribe\"><input type=\"hidden\" name=\"PackageId\" value=\"")
                        .append(esc(Json.str(p, "id"))).append("\"><button type=\"submit\">Buy</button></form>");
            }
            body.append("</li>");
        }
        body.append("</ul>");
        if (user == null) {
            body.append("<p><a href=\"/account/login?returnUrl=%2Fcard%2Fsubscribe\">Sign in to buy</a></p>");
        }
        return Response.html(page("Packages", body.toString()));
    }

    /**
     * Records an order for the package, waiting for payment: the stand-in takes no payment, so the
     * package is not granted and the page does not go to PaymentOk (which the app reads as paid).
     */
    private Response subscribe(Request r) {
        if (r.session == null) {
            return Response.redirect("/account/login?returnUrl=%2Fcard%2Fsubscribe");
        }
        String id = r.form.get("PackageId");
        JsonObject pack = store.find("packages", "id", id);
        if (pack == null) {
            return Response.status(400, "no package " + id);
        }
        store.recordOrder(r.session.username, id, null);
        return Response.html(page(Json.str(pack, "name"), "<p class=\"pending\">"
                + esc(store.setting("paymentPendingMessage", "Your order is recorded and waits for payment.")) + "</p>"));
    }

    /**
     * The child lock pages the app opens in a browser: settings (change the PIN and age, with the
     * current PIN), first (set one when there is none) and forgotpin (a new PIN, with the account
     * password). The lock is the user's childLock {pin, age}, kept while it runs; getchildlockpincode
     * and verifychildpincode read it.
     */
    private Response parentalControl(Request r, String path) {
        if (r.session == null) {
            return Response.redirect("/account/login?returnUrl=" + URLEncoder.encode(path, StandardCharsets.UTF_8));
        }
        JsonObject user = store.user(r.session.username);
        JsonObject lock = user.has("childLock") ? user.getAsJsonObject("childLock") : null;
        boolean first = path.endsWith("/first");
        boolean forgot = path.endsWith("/forgotpin");
        String title = store.setting("parentalControlTitle", "Ebeveyn Kontrolü");
        String note = "";
        if ("POST".equals(r.method)) {
            String pin = r.form.getOrDefault("Pin", "");
            int age;
            try {
                age = Integer.parseInt(r.form.getOrDefault("Age", ""));
            } catch (NumberFormatException e) {
                age = -1;
            }
            if (!pin.matches("[0-9]{4}") || !Json.strings(store.settings(), "childLockAges").contains(String.valueOf(age))) {
                note = store.setting("childLockInvalidMessage", "Enter a 4-digit PIN and pick an age.");
            } else if (forgot && !r.form.getOrDefault("Password", "").equals(Json.str(user, "password"))) {
                note = store.setting("loginFailedMessage", "The password is wrong.");
            } else if (!forgot && !first && lock != null && !r.form.getOrDefault("CurrentPin", "").equals(Json.str(lock, "pin"))) {
                note = store.setting("childLockWrongPinMessage", "The current PIN is wrong.");
            } else if (first && lock != null) {
                note = store.setting("childLockExistsMessage", "A PIN is already set.");
            } else {
                JsonObject updated = new JsonObject();
                updated.addProperty("pin", pin);
                updated.addProperty("age", age);
                synchronized (store) {
                    user.add("childLock", updated);
                }
                return Response.html(page(title, "<p class=\"saved\">" + esc(store.setting("childLockSavedMessage", "Saved.")) + "</p>"));
            }
        }
        StringBuilder body = new StringBuilder(note.isEmpty() ? "" : "<p class=\"error\">" + esc(note) + "</p>");
        if (lock != null && !forgot) {
            body.append("<p>").append(esc(store.setting("childLockAgeLabel", "Age limit"))).append(": ").append(Json.integer(lock, "age", 0)).append("</p>");
        }
        body.append("<form method=\"post\" action=\"").append(esc(path)).append("\">");
        if (forgot) {
            body.append("<label>Password <input type=\"password\" name=\"Password\"></label>");
        } else if (!first && lock != null) {
            body.append("<label>Current PIN <input type=\"password\" name=\"CurrentPin\"></label>");
        }
        body.append("<label>PIN <input type=\"password\" name=\"Pin\" maxlength=\"4\"></label><select name=\"Age\">");
        for (String a : Json.strings(store.settings(), "childLockAges")) {
            body.append("<option value=\"").append(esc(a)).append("\">").append(esc(a)).append("</option>");
        }
        body.append("</select><button type=\"submit\">OK</button></form>");
        return Response.html(page(title, body.toString()));
    }

    /**
     * Placeholder art: a PNG in one colour computed from the name (posters are 2:3, logos and
     * everything else square), so different titles look different.
     */
    static byte[] image(String name) {
        boolean poster = name.startsWith("poster") || name.startsWith("big");
        int w = poster ? 120 : 96;
        int h = poster ? 180 : 96;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int hash = name.hashCode();
        java.awt.Color colour = java.awt.Color.getHSBColor((hash & 0xffff) / 65535f, 0.55f, 0.85f);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, w, h);
        g.setColor(colour.darker());
        g.fillRect(0, h - h / 5, w, h / 5);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Length of one media segment of the stand-in's HLS streams, in seconds. */
    private static final int SEGMENT_SECONDS = 10;

    /**
     * An HLS playlist for a channel or title of the data file. A title's (or a trailer's) playlist
     * lists AAC segments (ID/N.aac) as long as its totalDuration (minutes; a trailer 2 minutes); a
     * channel's or match's has none. A title's CDN address names its asset (?asset=) and is opened
     * only with the play ticket handed out for that title (else 403).
     */
    private Response stream(String name, Request request) {
        java.util.regex.Matcher segment = java.util.regex.Pattern.compile("(.+)/([0-9]+)\\.aac").matcher(name);
        if (segment.matches() && (store.find("products", "id", segment.group(1)) != null || segment.group(1).endsWith("-trailer"))) {
            return Response.bytes("audio/aac", silentAac(SEGMENT_SECONDS));
        }
        String id = name.replaceAll("\\.m3u8$", "");
        boolean live = store.find("channels", "channelId", id) != null;
        // a title's or a season's trailer: ID-trailer
        String trailerOf = id.endsWith("-trailer") ? id.substring(0, id.length() - "-trailer".length()) : null;
        boolean trailer = trailerOf != null && (store.find("products", "id", trailerOf) != null || store.season(trailerOf) != null);
        JsonObject title = store.find("products", "id", id);
        if (!live && !trailer && title == null && store.find("matches", "id", id) == null) {
            return Response.status(404, "no stream " + name);
        }
        if (request.query.containsKey("asset") && !store.playTicketOpens(request.query.get("ticket"), id)) {
            return Response.status(403, "no valid ticket for this stream");
        }
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        if (!live) {
            int seconds = trailer ? 120 : Json.integer(title, "totalDuration", 0) * 60;
            for (int n = 0; n * SEGMENT_SECONDS < seconds; n++) {
                playlist.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, seconds - n * SEGMENT_SECONDS)).append(".0,\n")
                        .append(id).append('/').append(n).append(".aac\n");
            }
            playlist.append("#EXT-X-ENDLIST\n");
        }
        Response r = new Response();
        r.contentType = "application/vnd.apple.mpegurl";
        r.body = playlist.toString();
        return r;
    }

    /**
     * Media of a segment: ADTS frames of silent AAC-LC (mono, 8 kHz, 1024 samples a frame) lasting
     * the given seconds.
     */
    static byte[] silentAac(int seconds) {
        byte[] silence = {0x01, 0x40, 0x20, 0x07};
        int length = 7 + silence.length;
        int frames = (seconds * 8000 + 1023) / 1024;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            // syncword, MPEG-4, no CRC; profile LC, 8000 Hz (index 11), one channel; frame length
            out.write(0xFF);
            out.write(0xF1);
            out.write((1 << 6) | (11 << 2));
            out.write((1 << 6) | (length >> 11));
            out.write((length >> 3) & 0xFF);
            out.write(((length & 7) << 5) | 0x1F);
            out.write(0xFC);
            out.write(silence, 0, silence.length);
        }
        return out.toByteArray();
    }

    private Response share(String id) {
        JsonObject p = store.find("products", "id", id);
        if (p == null) {
            return Response.status(404, "no title " + id);
        }
        return Response.html(page(Json.str(p, "titleRegional", Json.str(p, "titleOriginal")),
                "<p>" + esc(Json.str(p, "shortDescription")) + "</p>"));
    }
}
