// Part of the backend stand-in (stubs/backend): a small replacement for the app's service, which can't be had here.
package backend;

import backend.Server.Request;
import backend.Server.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user's secure devices (/api/securedevice/...): the list (DeviceListResponse), registering
 * the session's device with an SMS code (resendcode, verify), renaming and logging out a device.
 * The devices start from the user's `devices` in the data and are kept while the stand-in runs.
 * Dates are Turkey time, "yyyy-MM-dd'T'HH:mm:ss".
 */
final class Devices {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(Api.TURKEY);
    /** A Dalvik User-Agent: "Dalvik/2.1.0 (Linux; U; Android 11; Pixel 5 Build/RQ3A.210805.001)". */
    private static final Pattern DALVIK = Pattern.compile("\\(Linux; U; Android ([^;]+); (.+?)(?: Build/[^)]*)?\\)");

    private final Store store;

    Devices(Store store) {
        this.store = store;
    }

    private JsonObject user(Request r) {
        return r.session == null ? null : store.user(r.session.username);
    }

    private Response needAuth() {
        return Response.json(Api.error("NEEDAUTH", store.setting("needAuthMessage", "Please log in to continue.")));
    }

    private Response notFound() {
        return Response.json(Api.error("DEVICE_NOT_FOUND", store.setting("deviceNotFoundMessage", "The device was not found.")));
    }

    private static JsonObject find(List<JsonObject> devices, String key, String value) {
        synchronized (devices) {
            for (JsonObject d : devices) {
                if (value != null && value.equals(Json.str(d, key))) {
                    return d;
                }
            }
        }
        return null;
    }

    /** GET devices: the user's devices, each as UserDeviceCommonResponse. */
    Response list(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return needAuth();
        }
        JsonArray items = new JsonArray();
        List<JsonObject> devices = store.devices(user);
        synchronized (devices) {
            for (JsonObject d : devices) {
                items.add(item(d));
            }
        }
        JsonObject answer = Api.ok();
        answer.add("GetUserDeviceListResponseItem", items);
        return Response.json(answer);
    }

    private static JsonObject item(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("UserDeviceId", Json.str(d, "userDeviceId"));
        o.addProperty("DeviceId", Json.str(d, "deviceId"));
        o.addProperty("DeviceName", Json.str(d, "deviceName"));
        o.addProperty("ManufacturerName", Json.str(d, "manufacturer"));
        o.addProperty("ModelCode", Json.str(d, "model"));
        o.addProperty("OsType", Json.str(d, "osType"));
        o.addProperty("OsVersion", Json.str(d, "osVersion"));
        o.addProperty("AppVersion", Json.str(d, "appVersion"));
        o.addProperty("IsVerified", Json.bool(d, "verified", false));
        o.addProperty("LastLoginDate", Json.str(d, "lastLogin"));
        o.addProperty("LastLoginIP", Json.str(d, "lastLoginIp"));
        o.addProperty("OperationIP", Json.str(d, "operationIp"));
        o.addProperty("CreationDate", Json.str(d, "created"));
        o.addProperty("UpdateDate", Json.str(d, "updated"));
        o.addProperty("IsUserInGracePeriod", Json.bool(d, "gracePeriod", false));
        return o;
    }

    /**
     * POST resendcode: a new SMS code for the session's device, which is added (not verified) when
     * the user has no record of it. A verified device needs no code (NextAction "None").
     */
    Response resendCode(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return needAuth();
        }
        String deviceId = Store.deviceIdOf(r.session);
        List<JsonObject> devices = store.devices(user);
        JsonObject device;
        synchronized (devices) {
            device = find(devices, "deviceId", deviceId);
            if (device == null) {
                device = newDevice(r, deviceId);
                devices.add(device);
            }
        }
        JsonObject answer = Api.ok();
        answer.addProperty("UserDeviceId", Json.str(device, "userDeviceId"));
        if (Json.bool(device, "verified", false)) {
            answer.addProperty("message", store.setting("deviceAlreadyVerifiedMessage", "This device is already verified."));
            answer.addProperty("NextAction", "None");
            answer.addProperty("OTPValiditySeconds", 0);
            answer.addProperty("IsNewOTPNotification", false);
            return Response.json(answer);
        }
        int seconds = Json.integer(store.settings(), "deviceCodeSeconds", Json.integer(store.settings(), "verificationSeconds", 180));
        String reference = store.startDeviceCode(user, Json.str(device, "userDeviceId"), seconds);
        answer.addProperty("message", store.setting("deviceCodeSentMessage", "Enter the code sent to your phone."));
        answer.addProperty("NextAction", "VerifyDeviceRegistrationOTP");
        answer.addProperty("OTPValiditySeconds", seconds);
        answer.addProperty("ReferenceCode", reference);
        answer.addProperty("IsNewOTPNotification", true);
        return Response.json(answer);
    }

    /** The session's device as a new, unverified record: model and Android version as its sign-in's User-Agent names them. */
    private JsonObject newDevice(Request r, String deviceId) {
        String now = DATE.format(Instant.now());
        JsonObject d = new JsonObject();
        d.addProperty("userDeviceId", store.newUserDeviceId());
        d.addProperty("deviceId", deviceId);
        String agent = r.session.userAgent != null ? r.session.userAgent : r.headers.get("user-agent");
        Matcher m = agent == null ? null : DALVIK.matcher(agent);
        if (m != null && m.find()) {
            d.addProperty("osType", "Android");
            d.addProperty("osVersion", m.group(1).trim());
            d.addProperty("model", m.group(2).trim());
        }
        d.addProperty("verified", false);
        d.addProperty("lastLogin", DATE.format(Instant.ofEpochMilli(r.session.created)));
        d.addProperty("lastLoginIp", r.session.address != null ? r.session.address : r.remoteAddress);
        d.addProperty("operationIp", r.remoteAddress);
        d.addProperty("created", now);
        d.addProperty("updated", now);
        d.addProperty("gracePeriod", false);
        return d;
    }

    /** POST verify {DeviceName, VerificationCode, UserDeviceId}: the code last sent for that device, unexpired, verifies it under that name. */
    Response verify(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return needAuth();
        }
        String userDeviceId = r.str("UserDeviceId");
        JsonObject device = find(store.devices(user), "userDeviceId", userDeviceId);
        if (device == null) {
            return notFound();
        }
        int result = store.redeemDeviceCode(Json.str(user, "username"), userDeviceId, r.str("VerificationCode"));
        if (result != 0) {
            return Response.json(Api.error(result == 1 ? "INVALID_CODE" : "CODE_EXPIRED", store.setting("invalidCodeMessage", "The code is wrong or has expired.")));
        }
        String name = r.str("DeviceName");
        synchronized (device) {
            device.addProperty("verified", true);
            if (name != null && !name.trim().isEmpty()) {
                device.addProperty("deviceName", name.trim());
            }
            device.addProperty("updated", DATE.format(Instant.now()));
        }
        JsonObject answer = Api.ok();
        answer.addProperty("message", store.setting("deviceVerifiedMessage", "Your device was added to your secure devices."));
        return Response.json(answer);
    }

    /** POST update {DeviceName, UserDeviceId}: renames one of the user's devices; an empty name is refused. */
    Response update(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return needAuth();
        }
        String name = r.str("DeviceName");
        if (name == null || name.trim().isEmpty()) {
            return Response.json(Api.error("INVALID_DEVICE_NAME", store.setting("deviceNameEmptyMessage", "Enter a name for the device.")));
        }
        JsonObject device = find(store.devices(user), "userDeviceId", r.str("UserDeviceId"));
        if (device == null) {
            return notFound();
        }
        synchronized (device) {
            device.addProperty("deviceName", name.trim());
            device.addProperty("updated", DATE.format(Instant.now()));
        }
        JsonObject answer = Api.ok();
        answer.addProperty("message", store.setting("deviceRenamedMessage", "The device name was changed."));
        return Response.json(answer);
    }

    /** POST logout {UserDeviceId}: removes the device from the user's list and ends its sign-ins. */
    Response logout(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return needAuth();
        }
        List<JsonObject> devices = store.devices(user);
        JsonObject device = find(devices, "userDeviceId", r.str("UserDeviceId"));
        if (device == null) {
            return notFound();
        }
        devices.remove(device);
        store.closeDeviceSessions(Json.str(user, "username"), Json.str(device, "deviceId"));
        JsonObject answer = Api.ok();
        answer.addProperty("message", store.setting("deviceLoggedOutMessage", "The device was logged out."));
        return Response.json(answer);
    }
}
