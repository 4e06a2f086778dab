// Part of the backend stand-in (stubs/backend): a small replacement for the app's service, which can't be had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's data (read from its data file) and what changes while it runs: sessions, each
 * user's favourites, watch positions, ratings and device tokens. Favourites start from the
 * user's list in the data file.
 */
public final class Store {

    private final JsonObject data;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, UserState> users = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Store(JsonObject data) {
        this.data = data;
    }

    public static Store load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Data read from a string (tests build variants of the shipped file this way). */
    public static Store of(String json) {
        return new Store(JsonParser.parseString(json).getAsJsonObject());
    }

    /** The data file's content; tests may change it before the first request. */
    public JsonObject data() {
        return data;
    }

    JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    String setting(String name, String fallback) {
        JsonElement e = settings().get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private volatile String baseUrl = "";

    /** The stand-in's own address, set when it starts; data paths starting with "/" are served by it. */
    void baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    String abs(String url) {
        return url != null && url.startsWith("/") ? baseUrl + url : url;
    }

    String cookieName() {
        return setting("loginCookieName", "IQAUTH");
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(name);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject find(String listName, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject item : list(listName)) {
            JsonElement e = item.get(key);
            if (e != null && !e.isJsonNull() && e.getAsString().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    /** A season of a series in the data, by its id; null when none has it. */
    JsonObject season(String seasonId) {
        for (JsonObject p : list("products")) {
            for (JsonElement e : p.has("seasons") ? p.getAsJsonArray("seasons") : new JsonArray()) {
                if (seasonId != null && seasonId.equals(Json.str(e.getAsJsonObject(), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject user(String username) {
        return find("users", "username", username);
    }

    /** The user whose username (or e-mail, or account number) and password match; else null. */
    JsonObject checkPassword(String login, String password) {
        if (login == null || password == null) {
            return null;
        }
        for (JsonObject user : list("users")) {
            boolean named = login.trim().equalsIgnoreCase(Json.str(user, "username"))
                    || login.trim().equalsIgnoreCase(Json.str(user, "email"))
                    || login.trim().equals(Json.str(user, "accountNumber"));
            if (named && password.equals(Json.str(user, "password"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user with this e-mail, or whose phone number is this one (compared as digits without a
     * leading country code 90 or 0); null when none.
     */
    JsonObject userByPhoneOrEmail(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String v = value.trim();
        for (JsonObject user : list("users")) {
            if (v.contains("@") ? v.equalsIgnoreCase(Json.str(user, "email"))
                    : nationalNumber(v).equals(nationalNumber(Json.str(user, "phoneNumber", "")))) {
                return user;
            }
        }
        return null;
    }

    private static String nationalNumber(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.startsWith("90") && digits.length() == 12) {
            digits = digits.substring(2);
        }
        return digits.startsWith("0") ? digits.substring(1) : digits;
    }

    // ---- sessions -------------------------------------------------------------------------

    public static final class Session {
        public final String token;
        public final String username;
        public final String deviceId;
        final long created = System.currentTimeMillis();
        /** Blackouts the user lifted in this session ("channel:ID" or "event:ID"). */
        final Set<String> liftedBlackouts = ConcurrentHashMap.newKeySet();
        /** Blackout tokens handed out with a blackout answer (event_data), by blackout key. */
        final Map<String, String> blackoutTokens = new ConcurrentHashMap<>();
        /** The blackout whose lifting waits for an SMS code (packageId holds its key). */
        volatile Verification blackoutCode;
        /** The User-Agent the sign-in came with (it may name the device's model and Android version). */
        volatile String userAgent;
        /** The caller's address at sign-in. */
        volatile String address;

        Session(String token, String username, String deviceId) {
            this.token = token;
            this.username = username;
            this.deviceId = deviceId;
        }
    }

    Session openSession(String username, String deviceId) {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        Session session = new Session(token.toString(), username, deviceId);
        sessions.put(session.token, session);
        return session;
    }

    Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    boolean closeSession(Session session) {
        return session != null && sessions.remove(session.token) != null;
    }

    /** Short-lived codes the web login page hands to /Account/Authorize, exchanged at login2. */
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();

    String issueAuthCode(String username) {
        String code = openSession(username, "web").token;
        sessions.remove(code);
        authCodes.put(code, username);
        return code;
    }

    String redeemAuthCode(String code) {
        return code == null ? null : authCodes.remove(code);
    }

    // ---- per-user state -------------------------------------------------------------------

    static final class UserState {
        final Set<String> favourites = Collections.synchronizedSet(new LinkedHashSet<>());
        /** productId -> {time, duration, updated}; the most recent last. */
        final Map<String, long[]> positions = Collections.synchronizedMap(new LinkedHashMap<>());
        final Map<String, Integer> ratings = new ConcurrentHashMap<>();
        final Set<String> deviceTokens = Collections.synchronizedSet(new LinkedHashSet<>());
        /** play session key -> when the watchdog last reported it. */
        final Map<String, Long> plays = Collections.synchronizedMap(new LinkedHashMap<>());
        String preferredWatchingOption;
        /** Orders recorded (waiting for payment), the most recent last. */
        final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<>());
        volatile Verification verification;
        volatile Verification passwordReset;
        /** Recordings asked for (setrecordbroadcast), the most recent last. */
        final List<JsonObject> recordings = Collections.synchronizedList(new ArrayList<>());
        /** Series whose new episodes are recorded (createpvrorder): seriesId -> record type. */
        final Map<String, String> pvrOrders = new ConcurrentHashMap<>();
        /** The user's secure devices, from the data file's `devices` at first use. */
        List<JsonObject> devices;
        /** The device code last sent (packageId holds the device's UserDeviceId). */
        volatile Verification deviceCode;
    }

    // ---- downloads ------------------------------------------------------------------------

    /** Download tickets handed out by getdownloadablecontent: ticket -> {username, productId, quality}. */
    private final Map<String, JsonObject> downloadTickets = new ConcurrentHashMap<>();

    /** A new ticket for the user's download of a title in a quality; the media address needs it. */
    String issueDownloadTicket(String username, String productId, int quality) {
        String ticket = openSession(username, "download").token;
        sessions.remove(ticket);
        JsonObject t = new JsonObject();
        t.addProperty("username", username);
        t.addProperty("productId", productId);
        t.addProperty("quality", quality);
        downloadTickets.put(ticket, t);
        return ticket;
    }

    /** The ticket's {username, productId, quality}; null when it was never handed out. */
    JsonObject downloadTicket(String ticket) {
        return ticket == null ? null : downloadTickets.get(ticket);
    }

    /** Play tickets handed out by the ticket calls: ticket -> the content id it opens. */
    private final Map<String, String> playTickets = new ConcurrentHashMap<>();

    void issuePlayTicket(String ticket, String contentId) {
        playTickets.put(ticket, contentId);
    }

    /** Whether the ticket was handed out for that content. */
    boolean playTicketOpens(String ticket, String contentId) {
        return ticket != null && contentId != null && contentId.equalsIgnoreCase(playTickets.get(ticket));
    }

    // ---- secure devices -------------------------------------------------------------------

    /** The user's secure devices (a live list; synchronize on it). */
    List<JsonObject> devices(JsonObject user) {
        UserState state = state(Json.str(user, "username"));
        synchronized (state) {
            if (state.devices == null) {
                List<JsonObject> list = Collections.synchronizedList(new ArrayList<>());
                for (JsonObject d : Json.objects(user, "devices")) {
                    list.add(d.deepCopy());
                }
                state.devices = list;
            }
            return state.devices;
        }
    }

    /** The user's secure devices now (for tests): copies of {userDeviceId, deviceId, deviceName, verified, ...}. */
    public List<JsonObject> devices(String username) {
        JsonObject user = user(username);
        List<JsonObject> out = new ArrayList<>();
        if (user == null) {
            return out;
        }
        List<JsonObject> list = devices(user);
        synchronized (list) {
            for (JsonObject d : list) {
                out.add(d.deepCopy());
            }
        }
        return out;
    }

    /** A new id for a device the user registers. */
    String newUserDeviceId() {
        return String.format("UD-%08d", random.nextInt(100_000_000));
    }

    /** Makes a six-digit code for registering the device and "sends" it by SMS (printed); returns its reference. */
    String startDeviceCode(JsonObject user, String userDeviceId, int seconds) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        String reference = String.format("%08X", random.nextInt());
        state(Json.str(user, "username")).deviceCode = new Verification(code, userDeviceId, reference, System.currentTimeMillis() + seconds * 1000L);
        System.out.println("backend sms to " + Json.str(user, "phoneNumber") + ": device code " + code + " (reference " + reference + ")");
        return reference;
    }

    /** The device code last sent to the user (for tests); null when none is pending. */
    public String deviceCode(String username) {
        Verification v = state(username).deviceCode;
        return v == null ? null : v.code;
    }

    /** 0 when the code is the one last sent for this device and has not expired (it is then used up), 1 when it is wrong or was sent for another device, 2 when it has expired or none was sent. */
    int redeemDeviceCode(String username, String userDeviceId, String code) {
        UserState state = state(username);
        synchronized (state) {
            Verification v = state.deviceCode;
            if (v == null) {
                return 2;
            }
            if (userDeviceId == null || !userDeviceId.equals(v.packageId)) {
                return 1;
            }
            if (System.currentTimeMillis() > v.expires) {
                state.deviceCode = null;
                return 2;
            }
            if (code == null || !v.code.equals(code.trim())) {
                return 1;
            }
            state.deviceCode = null;
            return 0;
        }
    }

    /** Ends the user's sessions opened on the device (its sign-ins); returns how many. */
    int closeDeviceSessions(String username, String deviceId) {
        int closed = 0;
        for (Session s : new ArrayList<>(sessions.values())) {
            if (s.username.equalsIgnoreCase(username) && deviceId != null && deviceId.equals(deviceIdOf(s))) {
                sessions.remove(s.token);
                closed++;
            }
        }
        return closed;
    }

    /**
     * The device a session was opened on: the DeviceId its sign-in named, else the session itself
     * stands for the device (the app's sign-in names none).
     */
    static String deviceIdOf(Session s) {
        String id = s.deviceId;
        boolean named = id != null && !id.isEmpty() && !"web".equals(id) && !"qr".equals(id);
        return named ? id : "session-" + java.util.UUID.nameUUIDFromBytes(s.token.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 16);
    }

    /** Device tokens by the device's unique id, sent with or without a session. */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    void saveDeviceToken(String deviceUniqueId, String token, String username) {
        JsonObject d = new JsonObject();
        d.addProperty("deviceUniqueId", deviceUniqueId);
        d.addProperty("token", token);
        d.addProperty("username", username);
        d.addProperty("updated", System.currentTimeMillis());
        devices.put(deviceUniqueId == null ? token : deviceUniqueId, d);
    }

    /** The token a device sent last ({deviceUniqueId, token, username or null, updated}); null when none. */
    public JsonObject deviceToken(String deviceUniqueId) {
        JsonObject d = devices.get(deviceUniqueId);
        return d == null ? null : d.deepCopy();
    }

    /** The user's recording requests so far (for tests). */
    public List<JsonObject> recordings(String username) {
        List<JsonObject> list = state(username).recordings;
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** Makes a six-digit code for lifting a blackout in this session and "sends" it by SMS (printed). */
    void startBlackoutCode(Session session, String phone, String key, int seconds) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        session.blackoutCode = new Verification(code, key, null, System.currentTimeMillis() + seconds * 1000L);
        System.out.println("backend sms to " + phone + ": blackout code " + code);
    }

    /** The blackout code last sent to one of the user's sessions (for tests); null when none is pending. */
    public String blackoutCode(String username) {
        for (Session s : sessions.values()) {
            if (s.username.equalsIgnoreCase(username) && s.blackoutCode != null) {
                return s.blackoutCode.code;
            }
        }
        return null;
    }

    UserState state(String username) {
        return users.computeIfAbsent(username.toLowerCase(), key -> {
            UserState state = new UserState();
            JsonObject user = user(username);
            if (user != null && user.has("favourites")) {
                for (JsonElement id : user.getAsJsonArray("favourites")) {
                    state.favourites.add(id.getAsString());
                }
            }
            return state;
        });
    }

    // ---- orders ---------------------------------------------------------------------------

    /** An order waiting for its verification code. */
    static final class Verification {
        final String code;
        final String packageId;
        final String usageSpecId;
        final long expires;

        Verification(String code, String packageId, String usageSpecId, long expires) {
            this.code = code;
            this.packageId = packageId;
            this.usageSpecId = usageSpecId;
            this.expires = expires;
        }
    }

    /** Makes a six-digit code for the order and "sends" it: the stand-in's SMS gateway prints it. */
    String startVerification(String username, String phone, String packageId, String usageSpecId, int seconds) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        state(username).verification = new Verification(code, packageId, usageSpecId, System.currentTimeMillis() + seconds * 1000L);
        System.out.println("backend sms to " + phone + ": verification code " + code);
        return code;
    }

    /** The code the SMS for the user's pending order carried (for tests); null when none is pending. */
    public String verificationCode(String username) {
        Verification v = state(username).verification;
        return v == null ? null : v.code;
    }

    /** The pending order when the code is its code and has not expired (it is then used up); else null. */
    Verification redeemVerification(String username, String code) {
        UserState state = state(username);
        synchronized (state) {
            Verification v = state.verification;
            if (v == null || System.currentTimeMillis() > v.expires) {
                state.verification = null;
                return null;
            }
            if (code == null || !v.code.equals(code.trim())) {
                return null;
            }
            state.verification = null;
            return v;
        }
    }

    /**
     * Records an order as waiting for payment. The stand-in takes no payment, so nothing here
     * grants the package; only the data's packages (or a test changing Store.data()) do.
     */
    void recordOrder(String username, String packageId, String usageSpecId) {
        JsonObject order = new JsonObject();
        order.addProperty("packageId", packageId);
        order.addProperty("usageSpecId", usageSpecId);
        order.addProperty("status", "PENDING_PAYMENT");
        order.addProperty("created", System.currentTimeMillis());
        state(username).orders.add(order);
    }

    /** The user's orders so far, each {packageId, usageSpecId, status PENDING_PAYMENT, created}. */
    public List<JsonObject> orders(String username) {
        List<JsonObject> orders = state(username).orders;
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }

    /** Makes a six-digit reset key for the user and "sends" it by SMS or mail (printed). */
    void startPasswordReset(JsonObject user, int seconds) {
        String key = String.format("%06d", random.nextInt(1_000_000));
        state(Json.str(user, "username")).passwordReset = new Verification(key, null, null, System.currentTimeMillis() + seconds * 1000L);
        System.out.println("backend sms to " + Json.str(user, "phoneNumber") + " / mail to " + Json.str(user, "email") + ": reset key " + key);
    }

    /** The reset key last sent to the user (for tests); null when none is pending. */
    public String resetKey(String username) {
        Verification v = state(username).passwordReset;
        return v == null ? null : v.code;
    }

    /** True (and the key is used up) when the key is the user's pending, unexpired reset key. */
    boolean redeemPasswordReset(String username, String key) {
        UserState state = state(username);
        synchronized (state) {
            Verification v = state.passwordReset;
            if (v == null || System.currentTimeMillis() > v.expires || key == null || !v.code.equals(key.trim())) {
                return false;
            }
            state.passwordReset = null;
            return true;
        }
    }

    void savePosition(String username, String productId, long time, long duration) {
        Map<String, long[]> positions = state(username).positions;
        synchronized (positions) {
            positions.remove(productId);
            positions.put(productId, new long[]{time, duration, System.currentTimeMillis()});
        }
    }
}
