/*
 * Stand-in for the part of Microsoft Graph v1.0 that the app's Outlook sync uses, served by the backend
 * stand-in under /graph/v1.0 (res/raw/cloud "graph" points the app's Graph client there). Each bearer
 * token is one mailbox, kept in memory, that starts with one calendar:
 *   GET /me/calendars[/{cid}]
 *   GET /me/calendars/{cid}/calendarView/[microsoft.graph.]delta?startDateTime&endDateTime: a new round over that window;
 *       its "@odata.deltaLink" (same path with $deltatoken) later gives only what changed or was removed
 *   POST /me/calendars/{cid}/events (201), PATCH /me/[calendars/{cid}/]events/{id}, DELETE /me/[calendars/{cid}/]events/{id} (204)
 * Times are kept and given back in UTC. A series master comes with its occurrences in the window
 * (daily, weekly, absolute monthly and yearly patterns).
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers Graph calendar calls from in-memory state. handle parses the query, records every
 * request in BackendServer.requests, and under one lock picks the mailbox for the bearer token;
 * route then dispatches on method and path segments. Writes pass through store, which stamps a
 * shared change counter, and delta reads that counter to send what changed since a token,
 * expanding series masters through occurrences. Any non-empty bearer token is accepted and gets a
 * fresh mailbox, where Graph would validate the token.
 */
public final class GraphStub implements HttpHandler {
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.0000000'");
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    static final class Ev {
        JsonObject json;
        String calendarId;
        long seq;
        boolean removed;
    }

    static final class Mailbox {
        final List<JsonObject> calendars = new ArrayList<>();
        final Map<String, Ev> events = new LinkedHashMap<>();
    }

    private final Map<String, Mailbox> mailboxes = new HashMap<>();
    private long seq;
    private int nextId;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/graph/v1\\.0", "");
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        String body = buf.toString(StandardCharsets.UTF_8);
        BackendServer.requests.add(method + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String root = "http://" + ex.getRequestHeaders().getFirst("Host") + "/graph/v1.0";
        int code;
        JsonElement reply;
        synchronized (this) {
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
                code = 401;
                reply = error("InvalidAuthenticationToken", "Access token is empty.");
            } else {
                Mailbox box = mailboxes.computeIfAbsent(auth.substring(7), k -> newMailbox());
                String[] seg = path.replaceFirst("^/", "").split("/");
                try {
                    Object[] r = route(box, method, seg, q, body, root);
                    code = (Integer) r[0];
                    reply = (JsonElement) r[1];
                } catch (RuntimeException e) {
                    // Any runtime failure, such as a body that is not JSON or a time that cannot
                    // be parsed, gives 400 BadRequest with the Java exception text as its message,
                    // rather than Graph's own error codes.
                    code = 400;
                    reply = error("BadRequest", String.valueOf(e));
                }
            }
        }
        byte[] out = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object[] route(Mailbox box, String method, String[] seg, Map<String, String> q, String body, String root) {
        if (seg.length < 2 || !seg[0].equals("me")) return notFound();
        // me/events/{id} or me/calendars/{cid}/events/{id}
        String eventId = seg.length == 3 && seg[1].equals("events") ? seg[2]
                : seg.length == 5 && seg[1].equals("calendars") && seg[3].equals("events") ? seg[4] : null;
        if (seg[1].equals("calendars")) {
            JsonObject cal = seg.length > 2 ? calendar(box, seg[2]) : null;
            if (seg.length == 2 && method.equals("GET")) {
                JsonArray list = new JsonArray();
                box.calendars.forEach(list::add);
                JsonObject o = new JsonObject();
                o.addProperty("@odata.context", root + "/$metadata#me/calendars");
                o.add("value", list);
                return new Object[]{200, o};
            }
            if (cal == null) return notFound();
            if (seg.length == 3 && method.equals("GET")) return new Object[]{200, cal};
            if (seg.length == 5 && seg[3].equals("calendarView") && seg[4].endsWith("delta") && method.equals("GET")) {
                return new Object[]{200, delta(box, seg[2], q, root)};
            }
            if (seg.length == 4 && seg[3].equals("events") && method.equals("POST")) {
                Ev ev = new Ev();
                ev.calendarId = seg[2];
                ev.json = JsonParser.parseString(body).getAsJsonObject();
                String id = "evt-" + (++nextId);
                ev.json.addProperty("id", id);
                ev.json.addProperty("createdDateTime", Instant.now().toString());
                store(ev);
                box.events.put(id, ev);
                return new Object[]{201, ev.json};
            }
        }
        Ev ev = eventId == null ? null : box.events.get(eventId);
        if (ev == null || ev.removed) return notFound();
        if (method.equals("PATCH")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (!e.getKey().equals("id")) ev.json.add(e.getKey(), e.getValue());
            }
            store(ev);
            return new Object[]{200, ev.json};
        }
        if (method.equals("DELETE")) {
            ev.removed = true;
            ev.seq = ++seq;
            return new Object[]{204, null};
        }
        if (method.equals("GET")) return new Object[]{200, ev.json};
        return notFound();
    }

    /**
     * Each mailbox has only this one calendar, and no route creates another; POST /me/calendars
     * falls through to 404 here, while Graph creates a calendar.
     */
    private Mailbox newMailbox() {
        Mailbox box = new Mailbox();
        JsonObject cal = new JsonObject();
        cal.addProperty("id", "cal-" + (++nextId));
        cal.addProperty("name", "Calendar");
        cal.addProperty("color", "auto");
        cal.addProperty("changeKey", "1");
        cal.addProperty("canShare", true);
        cal.addProperty("canViewPrivateItems", true);
        cal.addProperty("canEdit", true);
        box.calendars.add(cal);
        return box;
    }

    private static JsonObject calendar(Mailbox box, String id) {
        for (JsonObject c : box.calendars) if (c.get("id").getAsString().equals(id)) return c;
        return null;
    }

    /** Fills in what Graph adds to a stored event: its type, times in UTC, preview, change stamps. */
    private void store(Ev ev) {
        JsonObject j = ev.json;
        ev.seq = ++seq;
        j.remove("@odata.type");
        j.addProperty("type", j.has("recurrence") && j.get("recurrence").isJsonObject() ? "seriesMaster" : "singleInstance");
        j.add("start", utc(j.getAsJsonObject("start")));
        j.add("end", utc(j.getAsJsonObject("end")));
        String text = j.has("body") && j.get("body").isJsonObject() && j.getAsJsonObject("body").has("content")
                ? j.getAsJsonObject("body").get("content").getAsString() : "";
        j.addProperty("bodyPreview", text.replaceAll("<[^>]*>", "").trim());
        j.addProperty("lastModifiedDateTime", Instant.now().toString());
        j.addProperty("changeKey", String.valueOf(ev.seq));
        j.addProperty("@odata.etag", "W/\"" + ev.seq + "\"");
    }

    private JsonObject delta(Mailbox box, String cid, Map<String, String> q, String root) {
        // Without startDateTime and endDateTime, the window defaults to the epoch through the year
        // 9999, whereas Graph's calendarView requires both parameters.
        Instant from = q.containsKey("startDateTime") ? instant(q.get("startDateTime"), "UTC") : Instant.EPOCH;
        Instant to = q.containsKey("endDateTime") ? instant(q.get("endDateTime"), "UTC") : Instant.parse("9999-12-31T00:00:00Z");
        long since = q.containsKey("$deltatoken") ? Long.parseLong(q.get("$deltatoken")) : -1;
        JsonArray value = new JsonArray();
        for (Ev ev : box.events.values()) {
            if (!ev.calendarId.equals(cid) || ev.seq <= since) continue;
            if (ev.removed) {
                if (since < 0) continue;
                JsonObject gone = new JsonObject();
                gone.addProperty("@odata.type", "#microsoft.graph.event");
                gone.addProperty("id", ev.json.get("id").getAsString());
                JsonObject reason = new JsonObject();
                reason.addProperty("reason", "deleted");
                gone.add("@removed", reason);
                value.add(gone);
            } else if (ev.json.get("type").getAsString().equals("seriesMaster")) {
                value.add(ev.json);
                occurrences(ev.json, from, to, value);
            } else if (overlaps(ev.json, from, to)) {
                value.add(ev.json);
            }
        }
        // Every change goes into this single response with a deltaLink, with no @odata.nextLink
        // paging such as Graph may send.
        JsonObject o = new JsonObject();
        o.addProperty("@odata.context", root + "/$metadata#Collection(event)");
        o.add("value", value);
        o.addProperty("@odata.deltaLink", root + "/me/calendars/" + cid + "/calendarView/delta?$deltatoken=" + seq
                + "&startDateTime=" + q.getOrDefault("startDateTime", "") + "&endDateTime=" + q.getOrDefault("endDateTime", ""));
        return o;
    }

    private static void occurrences(JsonObject master, Instant from, Instant to, JsonArray out) {
        JsonObject pattern = master.getAsJsonObject("recurrence").getAsJsonObject("pattern");
        JsonObject range = master.getAsJsonObject("recurrence").getAsJsonObject("range");
        String type = pattern.get("type").getAsString();
        int interval = Math.max(1, pattern.has("interval") ? pattern.get("interval").getAsInt() : 1);
        LocalDateTime start = LocalDateTime.parse(master.getAsJsonObject("start").get("dateTime").getAsString());
        LocalDateTime end = LocalDateTime.parse(master.getAsJsonObject("end").get("dateTime").getAsString());
        LocalDate first = range != null && range.has("startDate") ? LocalDate.parse(range.get("startDate").getAsString()) : start.toLocalDate();
        String rangeType = range != null && range.has("type") ? range.get("type").getAsString() : "noEnd";
        LocalDate until = rangeType.equals("endDate") ? LocalDate.parse(range.get("endDate").getAsString()) : null;
        int max = rangeType.equals("numbered") ? range.get("numberOfOccurrences").getAsInt() : Integer.MAX_VALUE;
        List<Integer> days = new ArrayList<>();
        if (pattern.has("daysOfWeek")) for (JsonElement d : pattern.getAsJsonArray("daysOfWeek")) days.add(List.of(DAYS).indexOf(d.getAsString()));
        if (days.isEmpty()) days.add(first.getDayOfWeek().getValue() % 7);
        int count = 0;
        for (int step = 0; step < 5000 && count < max; step++) {
            List<LocalDate> dates = new ArrayList<>();
            switch (type) {
                case "daily": dates.add(first.plusDays((long) step * interval)); break;
                case "weekly": {
                    // Weeks always start on Sunday here, and pattern.firstDayOfWeek is never read,
                    // though Graph uses it when the interval is above one.
                    LocalDate sunday = first.minusDays(first.getDayOfWeek().getValue() % 7).plusWeeks((long) step * interval);
                    days.stream().sorted().forEach(d -> dates.add(sunday.plusDays(d)));
                    break;
                }
                case "absoluteMonthly": {
                    LocalDate m = first.withDayOfMonth(1).plusMonths((long) step * interval);
                    int dom = pattern.get("dayOfMonth").getAsInt();
                    if (dom <= m.lengthOfMonth()) dates.add(m.withDayOfMonth(dom));
                    break;
                }
                case "absoluteYearly": {
                    LocalDate y = LocalDate.of(first.getYear() + step * interval, pattern.get("month").getAsInt(), 1);
                    int dom = pattern.get("dayOfMonth").getAsInt();
                    if (dom <= y.lengthOfMonth()) dates.add(y.withDayOfMonth(dom));
                    break;
                }
                // relativeMonthly and relativeYearly patterns yield no occurrences here, while
                // Graph expands them.
                default: return;
            }
            for (LocalDate date : dates) {
                if (date.isBefore(first)) continue;
                if ((until != null && date.isAfter(until)) || count >= max) return;
                count++;
                LocalDateTime s = date.atTime(start.toLocalTime());
                if (!s.toInstant(ZoneOffset.UTC).isBefore(to)) return;
                LocalDateTime e = s.plus(java.time.Duration.between(start, end));
                if (!e.toInstant(ZoneOffset.UTC).isAfter(from)) continue;
                JsonObject occ = master.deepCopy();
                occ.remove("recurrence");
                occ.addProperty("id", master.get("id").getAsString() + "-" + date.toString().replace("-", ""));
                occ.addProperty("type", "occurrence");
                occ.addProperty("seriesMasterId", master.get("id").getAsString());
                occ.add("start", time(s));
                occ.add("end", time(e));
                out.add(occ);
            }
        }
    }

    private static boolean overlaps(JsonObject ev, Instant from, Instant to) {
        Instant s = LocalDateTime.parse(ev.getAsJsonObject("start").get("dateTime").getAsString()).toInstant(ZoneOffset.UTC);
        Instant e = LocalDateTime.parse(ev.getAsJsonObject("end").get("dateTime").getAsString()).toInstant(ZoneOffset.UTC);
        return s.isBefore(to) && (e.isAfter(from) || e.equals(s) && !s.isBefore(from));
    }

    /** A dateTimeTimeZone given back in UTC. */
    private static JsonObject utc(JsonObject dt) {
        String zone = dt.has("timeZone") ? dt.get("timeZone").getAsString() : "UTC";
        return time(LocalDateTime.ofInstant(instant(dt.get("dateTime").getAsString(), zone), ZoneOffset.UTC));
    }

    private static JsonObject time(LocalDateTime utc) {
        JsonObject o = new JsonObject();
        o.addProperty("dateTime", utc.format(OUT));
        o.addProperty("timeZone", "UTC");
        return o;
    }

    /** An ISO time with an offset, or a wall-clock time in the zone (an id Java knows, else UTC). */
    private static Instant instant(String text, String zone) {
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (RuntimeException e) {
            ZoneId z;
            try {
                z = ZoneId.of(zone);
            } catch (RuntimeException e2) {
                z = ZoneOffset.UTC;
            }
            return LocalDateTime.parse(text).atZone(z).toInstant();
        }
    }

    private static Object[] notFound() {
        return new Object[]{404, error("ErrorItemNotFound", "The specified object was not found in the store.")};
    }

    private static JsonObject error(String code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", inner);
        return o;
    }
}
