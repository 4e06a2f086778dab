// Part of the backend stand-in (stubs/backend): a small replacement for the app's service, which can't be had here.
package backend;

import backend.Server.Request;
import backend.Server.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads: the ticket answer of getdownloadablecontent (DownloadTicketModel), the media bytes
 * behind a ticket, and the licence server the app asks for offline licences, which always refuses.
 * A title is downloadable when it (or, for an episode, its series) has a `download` entry in the
 * data: {licenceFromDay, licenceToDay (days from today, Turkey time), playMinutes}. The qualities
 * and their bitrates are settings.downloadQualities.
 */
final class Downloads {

    /** The licence window's dates as the app reads them (LicenceData), in Turkey time. */
    static final DateTimeFormatter LICENCE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** /downloads/ID-QUALITY.ts */
    private static final Pattern MEDIA = Pattern.compile("/downloads/(.+)-([0-9]+)\\.ts");
    private static final int TS_PACKET = 188;

    private final Store store;

    Downloads(Store store) {
        this.store = store;
    }

    /** The title's `download` entry, or its series' for an episode; null when it can't be downloaded. */
    static JsonObject downloadInfo(Store store, JsonObject p) {
        if (p == null || "SERIES".equalsIgnoreCase(Json.str(p, "type"))) {
            return null;
        }
        if (p.has("download") && p.get("download").isJsonObject()) {
            return p.getAsJsonObject("download");
        }
        JsonObject parent = store.find("products", "id", Json.str(p, "parentId"));
        return parent != null && parent.has("download") && parent.get("download").isJsonObject() ? parent.getAsJsonObject("download") : null;
    }

    /** The quality ({quality, name, bitrate}) of settings.downloadQualities; null when there is none such. */
    static JsonObject quality(Store store, int quality) {
        for (JsonObject q : Json.objects(store.settings(), "downloadQualities")) {
            if (Json.integer(q, "quality", -1) == quality) {
                return q;
            }
        }
        return null;
    }

    /** The media file's size: the title's minutes at the quality's bitrate (bits per second), in whole TS packets. */
    static long size(JsonObject p, JsonObject quality) {
        long bytes = (long) Json.integer(p, "totalDuration", 0) * 60L * Json.integer(quality, "bitrate", 0) / 8L;
        return (bytes + TS_PACKET - 1) / TS_PACKET * TS_PACKET;
    }

    /** The licence window's begin (00:00:00 of licenceFromDay) or end (23:59:59 of licenceToDay), Turkey time. */
    static String licenceDate(JsonObject info, boolean begin) {
        LocalDate today = ZonedDateTime.now(Api.TURKEY).toLocalDate();
        if (begin) {
            return today.plusDays(Json.integer(info, "licenceFromDay", 0)).atStartOfDay().format(LICENCE_DATE);
        }
        return today.plusDays(Json.integer(info, "licenceToDay", 0)).atTime(LocalTime.of(23, 59, 59)).format(LICENCE_DATE);
    }

    /** The ticket answer for a title the caller has already checked the user may watch. */
    JsonObject ticketAnswer(JsonObject user, JsonObject p, JsonObject info, JsonObject quality) {
        String id = Json.str(p, "id");
        int q = Json.integer(quality, "quality", 1);
        String ticket = store.issueDownloadTicket(Json.str(user, "username"), id, q);
        JsonObject answer = Api.ok();
        answer.addProperty("licenceBeginDate", licenceDate(info, true));
        answer.addProperty("licenceEndDate", licenceDate(info, false));
        JsonArray rules = new JsonArray();
        if (info.has("playMinutes")) {
            // rule 1: minutes the download plays after its first playback
            JsonObject rule = new JsonObject();
            rule.addProperty("ruleId", "1");
            rule.addProperty("ruleValue", String.valueOf(Json.integer(info, "playMinutes", 0)));
            rules.add(rule);
        }
        answer.add("ruleSetList", rules);
        JsonObject entry = new JsonObject();
        entry.addProperty("cdnUriWithTicket", store.abs("/downloads/" + id + "-" + q + ".ts?ticket=" + ticket));
        entry.addProperty("ticket", ticket);
        entry.addProperty("ticketType", "0");
        entry.addProperty("ticketTypeName", "CDN");
        JsonArray tickets = new JsonArray();
        tickets.add(entry);
        answer.add("ticketList", tickets);
        answer.addProperty("proxyUrl", store.abs("/drm/licence/" + id));
        return answer;
    }

    Response handle(Request r, String path) {
        if (path.startsWith("/drm/")) {
            return licenceRefused();
        }
        Matcher m = MEDIA.matcher(path);
        if (!m.matches()) {
            return Response.status(404, "no download " + path);
        }
        return media(r, m.group(1), Integer.parseInt(m.group(2)));
    }

    /**
     * The licence server: the stand-in grants no DRM licence, offline or not, so every licence
     * request is refused and the app's licence check stays in force.
     */
    private Response licenceRefused() {
        return Response.status(403, store.setting("licenceRefusedMessage", "Licence refused: no licence is granted for this content."));
    }

    /**
     * The download's bytes: an MPEG transport stream of null packets (which carry the title, the
     * quality and the packet number) as long as the title and quality make it. Needs the ticket
     * handed out for that title and quality. Ranges are served, so a paused download resumes.
     */
    private Response media(Request r, String productId, int q) {
        JsonObject ticket = store.downloadTicket(r.query.get("ticket"));
        if (ticket == null || !productId.equalsIgnoreCase(Json.str(ticket, "productId")) || Json.integer(ticket, "quality", -1) != q) {
            return Response.status(403, "no valid ticket for this download");
        }
        JsonObject p = store.find("products", "id", productId);
        JsonObject quality = quality(store, q);
        if (p == null || quality == null || downloadInfo(store, p) == null) {
            return Response.status(404, "no such download");
        }
        long size = size(p, quality);
        long from = 0;
        long to = size - 1;
        int status = 200;
        String range = r.headers.get("range");
        Matcher rm = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (rm != null && rm.matches() && !(rm.group(1).isEmpty() && rm.group(2).isEmpty())) {
            if (rm.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(rm.group(2)));
            } else {
                from = Long.parseLong(rm.group(1));
                if (!rm.group(2).isEmpty()) {
                    to = Math.min(to, Long.parseLong(rm.group(2)));
                }
            }
            if (from >= size || from > to) {
                Response refused = Response.status(416, "range not satisfiable");
                refused.headers.put("Content-Range", "bytes */" + size);
                return refused;
            }
            status = 206;
        }
        long start = from;
        long length = to - from + 1;
        String label = Json.str(p, "id") + " q" + q;
        Response response = Response.stream(status, "video/mp2t", length, out -> write(out, label, start, length));
        response.headers.put("Accept-Ranges", "bytes");
        if (status == 206) {
            response.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        return response;
    }

    /** Writes bytes [start, start+length) of the stream: null packets (PID 0x1FFF) whose payload names the title and packet. */
    private static void write(OutputStream raw, String label, long start, long length) throws IOException {
        OutputStream out = new java.io.BufferedOutputStream(raw, 64 * 1024);
        long end = start + length;
        long packet = start / TS_PACKET;
        byte[] bytes = new byte[TS_PACKET];
        while (packet * TS_PACKET < end) {
            bytes[0] = 0x47;
            bytes[1] = 0x1F;
            bytes[2] = (byte) 0xFF;
            bytes[3] = (byte) (0x10 | (packet & 0x0F));
            byte[] text = (label + " #" + packet + " ").getBytes(StandardCharsets.US_ASCII);
            for (int i = 4; i < TS_PACKET; i++) {
                bytes[i] = text[(i - 4) % text.length];
            }
            long packetStart = packet * TS_PACKET;
            int from = (int) Math.max(0, start - packetStart);
            int to = (int) Math.min(TS_PACKET, end - packetStart);
            out.write(bytes, from, to - from);
            packet++;
        }
        out.flush();
    }
}
