/*
 * Stand-in for the app's backend: the hosts behind the API map of res/raw/cloud (accounts, reminders,
 * reminder groups and their members and invites, messages, subscriptions, and the data feeds).
 * A small JDK HTTP server that keeps everything in memory while it runs and answers from what the app
 * sent; the data feeds are small files under stubs/server/data. Sign-in: a request names its user by
 * its access token; a sign-in or account hash the stand-in can't read (the app's hash keys stay
 * blanked, so its hashes are empty) is refused with a message. Tests make an account and its token
 * with signIn().
 *
 * In a test: BackendServer.start(port) ... BackendServer.stop(). Standalone: see the README.
 */
package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The port res/raw/cloud names. */
    public static final int DEFAULT_PORT = 18765;
    /** The message the app's HttpHelper recognises as an expired token. */
    public static final String AUTH_FAILED = "用户验证失败";
    /** The body of the APK the stand-in serves for an offered upgrade. */
    private static final String APK = "stand-in apk";

    private static HttpServer server;
    private static int port;
    private static State state = new State();
    /** "METHOD path?query body" of every request, in order, for tests to look at. */
    public static final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private BackendServer() {
    }

    public static synchronized int start(int wanted) throws IOException {
        if (server != null) return port;
        // Another build on this machine may hold the port for a while: wait for it, up to 30 s.
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
            } catch (java.net.BindException e) {
                if (tries >= 300) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        server.createContext("/", BackendServer::handle);
        server.createContext("/graph/", new GraphStub());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        port = server.getAddress().getPort();
        state = new State();
        requests.clear();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Every token handed out so far is refused from now on (the app then signs in again). */
    public static synchronized void expireTokens() {
        state.tokens.clear();
    }

    /** An account as if it had signed up with this password and signed in: the sign-in answer's content (accesstoken, userinfo). */
    public static synchronized JsonObject signIn(String account, String password) {
        Account a = state.account(account, md5(password));
        JsonObject c = new JsonObject();
        c.addProperty("accesstoken", state.token(a));
        c.add("userinfo", userInfo(a));
        return c;
    }

    /** Posts a message (casttype 0: to everybody, 1: to the account; to an account the stand-in doesn't hold, to no one). */
    public static synchronized void postMessage(int casttype, String account, String title, String content) {
        Account a = account == null ? null : state.accounts.get(account);
        if (casttype == 1 && a == null) return;
        state.addMessage(casttype, a == null ? 0 : a.id, title, content);
    }

    /** Offers an upgrade to this version code with its own tip and change line, its APK served by the stand-in (0: the data file's answer). */
    public static synchronized void offerUpgrade(int updatever) {
        state.upgrade = updatever;
    }

    public static void main(String[] args) throws Exception {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in on http://localhost:" + p);
    }

    // ---------------------------------------------------------------------------------------------

    static final class Account {
        int id;
        String name, md5, nick, mobile = "", email = "";
        /** The bound third-party accounts: type to the code bindplat sent. */
        final Map<String, String> binds = new HashMap<>();
        final List<JsonObject> subscriptions = new ArrayList<>();
    }

    static final class Group {
        int id, owner, color;
        String name;
    }

    static final class Member {
        int id, groupId, userId, color, authority;
    }

    static final class Stored {
        JsonObject json;
        long updated;
        boolean deleted;
    }

    static final class State {
        final Map<String, Account> accounts = new LinkedHashMap<>();
        final Map<String, Integer> tokens = new HashMap<>();
        final Map<Integer, Stored> reminders = new LinkedHashMap<>();
        final Map<Integer, Group> groups = new LinkedHashMap<>();
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final Map<String, int[]> invites = new HashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        boolean seeded;
        int upgrade;
        int nextId = 1000;

        Account account(String name, String md5) {
            Account a = accounts.get(name);
            if (a == null) {
                a = new Account();
                a.id = ++nextId;
                a.name = name;
                a.nick = name;
                a.md5 = md5;
                // A new account holds the fixed subscriptions (mark bit 1) from the start.
                for (JsonElement b : market()) if ((b.getAsJsonObject().get("mark").getAsInt() & 2) != 0) a.subscriptions.add(b.getAsJsonObject());
                accounts.put(name, a);
            }
            return a;
        }

        Account byId(int id) {
            for (Account a : accounts.values()) if (a.id == id) return a;
            return null;
        }

        String token(Account a) {
            String t = UUID.randomUUID().toString().replace("-", "");
            tokens.put(t, a.id);
            return t;
        }

        void addMessage(int casttype, int userId, String title, String content) {
            JsonObject m = new JsonObject();
            m.addProperty("id", ++nextId);
            m.addProperty("casttype", casttype);
            m.addProperty("userId", userId);
            m.addProperty("title", title);
            m.addProperty("pushContent", content);
            m.addProperty("url", "");
            m.addProperty("enableTime", iso(System.currentTimeMillis()));
            m.add("readBy", new JsonArray());
            m.add("clearedBy", new JsonArray());
            messages.add(m);
        }
    }

    static final class Req {
        String method, path, body;
        final Map<String, String> q = new HashMap<>();

        String p(String k) {
            String v = q.get(k.toLowerCase());
            return v == null ? "" : v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonElement json() {
            try {
                return JsonParser.parseString(body);
            } catch (RuntimeException e) {
                return JsonNull.INSTANCE;
            }
        }
    }

    /** A reply that is not JSON (pages, plain text). */
    static final class Text {
        final String type, text;
        byte[] bytes;

        Text(String type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    // ---------------------------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq);
                String v = eq < 0 ? "" : kv.substring(eq + 1);
                r.q.put(URLDecoder.decode(k, "UTF-8").toLowerCase(), URLDecoder.decode(v, "UTF-8"));
            }
        }
        r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(r.method + " " + ex.getRequestURI() + (r.body.isEmpty() ? "" : " " + r.body));
        Object reply;
        int code = 200;
        try {
            synchronized (BackendServer.class) {
                reply = route(r);
            }
        } catch (RuntimeException e) {
            reply = fail(String.valueOf(e));
        }
        if (reply == null) {
            code = 404;
            reply = fail("not found: " + r.path);
        }
        String type = "application/json; charset=utf-8";
        String text;
        if (reply instanceof Text) {
            type = ((Text) reply).type;
            text = ((Text) reply).text;
        } else {
            text = reply instanceof JsonElement ? reply.toString() : new Gson().toJson(reply);
        }
        byte[] out = reply instanceof Text && ((Text) reply).bytes != null ? ((Text) reply).bytes : text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object route(Req r) {
        String p = r.path;
        if (p.startsWith("/api/user/") || p.startsWith("/api/sms/") || p.startsWith("/api/qrlogin/")
                || p.startsWith("/api/applogin.asmx/")) return account(r);
        if (p.startsWith("/api/reminder/")) return reminders(r);
        if (p.startsWith("/api/remindergroup/") || p.startsWith("/api/userremindergroup/")) return groups(r);
        if (p.startsWith("/api/subscribe/")) return subscriptions(r);
        if (p.startsWith("/api/message/")) return messages(r);
        if (p.startsWith("/web/")) return page(r);
        return feeds(r);
    }

    // --- accounts ------------------------------------------------------------------------------

    private static Object account(Req r) {
        switch (r.path) {
            case "/api/user/login":
                // The hash is the account and password under the app's key, which stays blanked: none can be read.
                return fail("用户名或密码错误");
            case "/api/user/modifynick": {
                Account a = byHash(r.p("userhash"));
                if (a == null) return legacy(0, "用户不存在");
                a.nick = r.p("nick");
                return legacy(1, "修改成功");
            }
            case "/api/user/modifyemail": {
                Account a = byHash(r.p("userhash"));
                if (a == null) return legacy(0, "用户不存在");
                a.email = r.p("email");
                return legacy(1, "修改成功");
            }
            case "/api/user/modifypassword": {
                Account a = byHash(r.p("userhash"));
                if (a == null || r.p("password").isEmpty()) return legacy(0, "修改失败");
                a.md5 = md5(r.p("password"));
                return legacy(1, "修改成功");
            }
            case "/api/user/changemobile": {
                Account a = byHash(r.p("userhash"));
                if (a == null || r.p("newmobile").isEmpty()) return fail("修改失败");
                a.mobile = r.p("newmobile");
                return ack("修改成功");
            }
            case "/api/user/sendemail":
                return new Text("text/xml; charset=utf-8", byHash(r.p("hash")) == null ? "<string>用户不存在</string>" : "<string>ok</string>");
            case "/api/user/platinfo": {
                Account a = byHash(r.p("userhash"));
                JsonObject o = new JsonObject();
                if (a == null) return legacy(0, "用户不存在");
                for (String t : new String[]{"qq", "weibo", "weixin"}) o.addProperty(t, a.binds.containsKey(t));
                return o;
            }
            case "/api/user/bindplat":
            case "/api/user/unbind": {
                Account a = byHash(r.p("userhash"));
                JsonObject o = new JsonObject();
                if (a == null) {
                    o.addProperty("ok", "0");
                    o.addProperty("msg", "用户不存在");
                } else {
                    if (r.path.endsWith("bindplat")) a.binds.put(r.p("type"), r.p("code"));
                    else a.binds.remove(r.p("type"));
                    o.addProperty("ok", "1");
                    o.addProperty("msg", r.path.endsWith("bindplat") ? "绑定成功" : "解绑成功");
                }
                return o;
            }
            case "/api/applogin.asmx/IsBind": {
                // Bound when an account's binding of that platform holds the code (sina is bindplat's weibo).
                String type = r.p("bindType").equals("sina") ? "weibo" : r.p("bindType");
                for (Account a : state.accounts.values()) {
                    if (!r.p("code").isEmpty() && r.p("code").equals(a.binds.get(type))) {
                        return new Text("text/xml; charset=utf-8", "<string>bound</string>");
                    }
                }
                return new Text("text/xml; charset=utf-8", "<string>notbound</string>");
            }
            case "/api/sms/timestamp": {
                JsonObject c = new JsonObject();
                c.addProperty("timestamp", System.currentTimeMillis());
                c.addProperty("vid", "");
                return ok(c);
            }
            case "/api/sms/send":
                return ack("验证码已发送");
            case "/api/sms/reglogin":
                // The hash is the phone and code under the app's key, which stays blanked: none can be read.
                return fail("验证码错误");
            case "/api/sms/countrycodes":
                return data("countrycodes.json");
            case "/api/qrlogin/setstate":
                return user(r) == null ? fail(AUTH_FAILED) : ack("");
            default:
                return null;
        }
    }

    private static JsonObject userInfo(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", a.id);
        u.addProperty("isverify", 1);
        u.addProperty("device", "android");
        u.addProperty("username", a.name);
        u.addProperty("nickname", a.nick);
        u.addProperty("mobile", a.mobile);
        u.addProperty("userreg", "2024-01-01");
        for (String k : new String[]{"rankdays", "modifycountremain", "usergroup", "coin", "conldays", "qcld",
                "lpcld", "rank", "exp", "remainexp", "tougaolevel", "rewardlevel"}) {
            u.addProperty(k, 0);
        }
        u.addProperty("modifycountremain", 1); // the account may still change its nickname
        u.addProperty("m", !a.mobile.isEmpty());
        for (String k : new String[]{"ism", "isc", "ise", "isn"}) u.addProperty(k, "0");
        u.addProperty("nocity", false);
        u.addProperty("nocomment", false);
        u.addProperty("nouserinfo", false);
        return u;
    }

    /** The account a legacy "userhash" names: none, while the app's hash keys stay blanked. */
    private static Account byHash(String hash) {
        return null;
    }

    private static Account user(Req r) {
        Integer id = state.tokens.get(r.p("accesstoken"));
        return id == null ? null : state.byId(id);
    }

    // --- reminders -----------------------------------------------------------------------------

    private static Object reminders(Req r) {
        Account a = user(r);
        if (a == null) return fail(AUTH_FAILED);
        long now = System.currentTimeMillis();
        switch (r.path) {
            case "/api/reminder/add": {
                JsonElement e = r.json();
                if (!e.isJsonObject()) return fail("数据错误");
                storeReminder(a, fromModel(e.getAsJsonObject()), 0, now);
                return ack("添加成功");
            }
            case "/api/reminder/addlist": {
                JsonElement e = r.json();
                if (!e.isJsonArray()) return fail("数据错误");
                for (JsonElement one : e.getAsJsonArray()) storeReminder(a, one.getAsJsonObject(), 0, now);
                return ack("上传成功");
            }
            case "/api/reminder/update": {
                JsonElement e = r.json();
                if (!e.isJsonObject()) return fail("数据错误");
                JsonObject o = e.getAsJsonObject();
                int id = o.has("id") ? o.get("id").getAsInt() : 0;
                Stored s = state.reminders.get(id);
                if (s == null || s.deleted || !canEdit(a, s)) return fail("提醒不存在");
                JsonObject changed = o.has("startTime") || o.has("reminderType") ? o : fromModel(o);
                for (Map.Entry<String, JsonElement> en : changed.entrySet()) s.json.add(en.getKey(), en.getValue());
                storeReminder(a, s.json, id, now);
                return ack("修改成功");
            }
            case "/api/reminder/delete": {
                Stored s = state.reminders.get(r.i("reminderid"));
                if (s == null || s.deleted || !canEdit(a, s)) return fail("提醒不存在");
                s.deleted = true;
                s.updated = now;
                return ack("删除成功");
            }
            case "/api/reminder/get": {
                long since = parseTime(r.p("lastupdatetime"));
                JsonArray updated = new JsonArray();
                JsonArray deleted = new JsonArray();
                for (Map.Entry<Integer, Stored> en : state.reminders.entrySet()) {
                    Stored s = en.getValue();
                    if (s.updated <= since || !visible(a, s)) continue;
                    if (s.deleted) deleted.add(en.getKey());
                    else updated.add(s.json);
                }
                JsonObject c = new JsonObject();
                c.add("updated", updated);
                c.add("deleted", deleted);
                c.addProperty("lastUpdateTime", iso(now));
                return ok(c);
            }
            default:
                return null;
        }
    }

    private static void storeReminder(Account a, JsonObject o, int id, long now) {
        if (id == 0) {
            id = ++state.nextId;
            o.addProperty("userId", a.id);
            o.addProperty("userNick", a.nick);
        }
        o.addProperty("id", id);
        if (!o.has("title")) o.addProperty("title", "");
        if (!o.has("repeat") || !o.get("repeat").isJsonObject()) {
            o.add("repeat", JsonParser.parseString("{\"frequence\":0,\"everyBy\":1,\"weekNumber\":0,\"endCount\":0,\"firstDayOfWeek\":1}"));
        }
        for (String k : new String[]{"weekDays", "monthDays", "months"}) {
            JsonObject rep = o.getAsJsonObject("repeat");
            if (!rep.has(k) || !rep.get(k).isJsonArray()) rep.add(k, new JsonArray());
        }
        o.addProperty("lastUpdateUserId", a.id);
        o.addProperty("lastUpdateTime", iso(now));
        o.addProperty("isDeleted", false);
        o.remove("localId");
        o.remove("localUserId");
        Stored s = state.reminders.get(id);
        if (s == null) s = new Stored();
        s.json = o;
        s.updated = now;
        state.reminders.put(id, s);
    }

    /** The server's Reminder form of a ReminderModel (the app's add/modify form). */
    private static JsonObject fromModel(JsonObject m) {
        JsonObject o = new JsonObject();
        copy(m, "remindergroupid", o, "reminderGroupId");
        copy(m, "remindertype", o, "reminderType");
        copy(m, "title", o, "title");
        copy(m, "starttime", o, "startTime");
        copy(m, "endtime", o, "endTime");
        copy(m, "remind", o, "remind");
        copy(m, "place", o, "place");
        copy(m, "remarks", o, "remarks");
        copy(m, "timezone", o, "timeZone");
        copy(m, "lunarcalendar", o, "lunarCalendar");
        copy(m, "allday", o, "allDay");
        copy(m, "todolastfinishtime", o, "todoLastFinishTime");
        copy(m, "firstdayofweek", o, "firstDayOfWeek");
        copy(m, "", o, "firstDayOfWeek");
        if (m.has("repeat") && m.get("repeat").isJsonObject()) {
            JsonObject rm = m.getAsJsonObject("repeat"), rr = new JsonObject();
            copy(rm, "frequence", rr, "frequence");
            copy(rm, "everyby", rr, "everyBy");
            copy(rm, "weekdays", rr, "weekDays");
            copy(rm, "monthdays", rr, "monthDays");
            copy(rm, "weeknumber", rr, "weekNumber");
            copy(rm, "months", rr, "months");
            copy(rm, "endcount", rr, "endCount");
            copy(rm, "endtime", rr, "endTime");
            copy(rm, "firstdayofweek", rr, "firstDayOfWeek");
            o.add("repeat", rr);
        }
        return o;
    }

    private static void copy(JsonObject from, String k, JsonObject to, String as) {
        JsonElement v = from.get(k);
        if (v != null && !v.isJsonNull()) to.add(as, v);
    }

    private static int groupOf(Stored s) {
        JsonElement g = s.json.get("reminderGroupId");
        return g == null || g.isJsonNull() ? 0 : g.getAsInt();
    }

    private static boolean visible(Account a, Stored s) {
        if (s.json.get("userId").getAsInt() == a.id) return true;
        Group g = state.groups.get(groupOf(s));
        return g != null && (g.owner == a.id || member(g.id, a.id) != null);
    }

    private static boolean canEdit(Account a, Stored s) {
        if (s.json.get("userId").getAsInt() == a.id) return true;
        Group g = state.groups.get(groupOf(s));
        if (g == null) return false;
        Member m = member(g.id, a.id);
        return g.owner == a.id || (m != null && m.authority == 0); // the app: 0 may edit, 1 view only
    }

    // --- groups, members, invites --------------------------------------------------------------

    private static Object groups(Req r) {
        Account a = user(r);
        if (a == null) return fail(AUTH_FAILED);
        JsonElement e = r.json();
        JsonObject body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        switch (r.path) {
            case "/api/remindergroup/get": {
                JsonArray create = new JsonArray(), join = new JsonArray();
                // Every account owns its default calendar, id 0 (the app keeps its reminders and offers no delete for it).
                Group mine = new Group();
                mine.owner = a.id;
                mine.name = "我的日历";
                create.add(groupJson(mine, 0, a.id, 0, -1));
                for (Group g : state.groups.values()) {
                    if (g.owner == a.id) {
                        create.add(groupJson(g, g.id, a.id, g.color, -1));
                    }
                }
                for (Member m : state.members.values()) {
                    if (m.userId == a.id) {
                        Group g = state.groups.get(m.groupId);
                        join.add(groupJson(g, m.id, a.id, m.color, m.authority));
                    }
                }
                JsonObject c = new JsonObject();
                c.add("create", create);
                c.add("join", join);
                return ok(c);
            }
            case "/api/remindergroup/add": {
                String name = body.has("name") ? body.get("name").getAsString() : "";
                if (name.isEmpty()) return fail("名称不能为空");
                Group g = new Group();
                g.id = ++state.nextId;
                g.owner = a.id;
                g.name = name;
                g.color = body.has("color") ? body.get("color").getAsInt() : 0;
                state.groups.put(g.id, g);
                return ack("创建成功");
            }
            case "/api/remindergroup/update": {
                Group g = state.groups.get(body.has("id") ? body.get("id").getAsInt() : 0);
                if (g == null || g.owner != a.id) return fail("分组不存在");
                if (body.has("name")) g.name = body.get("name").getAsString();
                if (body.has("color")) g.color = body.get("color").getAsInt();
                return ack("修改成功");
            }
            case "/api/remindergroup/delete": {
                Group g = state.groups.get(r.i("id"));
                if (g == null || g.owner != a.id) return fail("分组不存在");
                long now = System.currentTimeMillis();
                for (Stored s : state.reminders.values()) {
                    if (groupOf(s) == g.id && !s.deleted) {
                        s.deleted = true;
                        s.updated = now;
                    }
                }
                state.members.values().removeIf(m -> m.groupId == g.id);
                state.groups.remove(g.id);
                return ack("删除成功");
            }
            case "/api/userremindergroup/list": {
                Group g = state.groups.get(r.i("remindergroupid"));
                if (g == null || g.owner != a.id) return fail("分组不存在");
                JsonArray users = new JsonArray();
                for (Member m : state.members.values()) {
                    if (m.groupId != g.id) continue;
                    JsonObject u = new JsonObject();
                    Account who = state.byId(m.userId);
                    u.addProperty("userNick", who == null ? "" : who.nick);
                    u.addProperty("id", m.id);
                    u.addProperty("userId", m.userId);
                    u.addProperty("reminderGroupId", g.id);
                    u.addProperty("authority", m.authority);
                    users.add(u);
                }
                return ok(users);
            }
            case "/api/userremindergroup/inviteurl": {
                Group g = state.groups.get(r.i("remindergroupid"));
                if (g == null || g.owner != a.id) return fail("分组不存在");
                String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                state.invites.put(code, new int[]{g.id, r.i("authority")});
                JsonObject o = ok(null);
                o.addProperty("content", "http://localhost:" + port + "/web/invite?code=" + code);
                return o;
            }
            case "/api/userremindergroup/join":
                return join(a, r.p("code")) ? ack("加入成功") : fail("邀请已失效");
            case "/api/userremindergroup/update": {
                Member m = state.members.get(body.has("id") ? body.get("id").getAsInt() : 0);
                if (m == null) return fail("分组不存在");
                Group g = state.groups.get(m.groupId);
                if (body.has("color") && m.userId == a.id) m.color = body.get("color").getAsInt();
                if (body.has("authority") && g.owner == a.id) m.authority = body.get("authority").getAsInt();
                return ack("修改成功");
            }
            case "/api/userremindergroup/delete": {
                Member m = state.members.get(r.i("id"));
                if (m == null) return fail("分组不存在");
                Group g = state.groups.get(m.groupId);
                if (m.userId != a.id && g.owner != a.id) return fail("没有权限");
                state.members.remove(m.id);
                return ack("退出成功");
            }
            default:
                return null;
        }
    }

    private static JsonObject groupJson(Group g, int id, int userId, int color, int authority) {
        Account owner = state.byId(g.owner);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("createUserId", g.owner);
        o.addProperty("createUserNick", owner == null ? "" : owner.nick);
        o.addProperty("name", g.name);
        o.addProperty("color", color);
        o.addProperty("isReminder", true);
        o.addProperty("userId", userId);
        o.addProperty("reminderGroupId", g.id);
        o.addProperty("authority", authority);
        return o;
    }

    private static Member member(int groupId, int userId) {
        for (Member m : state.members.values()) if (m.groupId == groupId && m.userId == userId) return m;
        return null;
    }

    private static boolean join(Account a, String code) {
        int[] inv = state.invites.get(code);
        if (a == null || inv == null || !state.groups.containsKey(inv[0])) return false;
        Group g = state.groups.get(inv[0]);
        if (g.owner == a.id) return true;
        Member m = member(g.id, a.id);
        if (m == null) {
            m = new Member();
            m.id = ++state.nextId;
            m.groupId = g.id;
            m.userId = a.id;
            m.color = g.color;
            state.members.put(m.id, m);
        }
        m.authority = inv[1];
        return true;
    }

    // --- subscriptions -------------------------------------------------------------------------

    private static Object subscriptions(Req r) {
        switch (r.path) {
            case "/api/subscribe/marketmenu": {
                JsonArray menu = new JsonArray();
                JsonObject item = new JsonObject();
                item.addProperty("name", "推荐");
                item.addProperty("apiurl", host() + "/api/subscribe/market");
                item.addProperty("slideapiurl", "");
                menu.add(item);
                return ok(menu);
            }
            case "/api/subscribe/market":
                return ok(market());
            case "/api/subscribe/detail": {
                JsonObject b = bean(r.i("id"));
                return b == null ? fail("订阅不存在") : ok(b);
            }
            case "/api/subscribe/search": {
                String key = r.p("key");
                JsonArray items = new JsonArray();
                for (JsonElement b : market()) {
                    String text = b.getAsJsonObject().get("name") + " " + b.getAsJsonObject().get("detail");
                    if (!key.isEmpty() && text.contains(key)) items.add(b);
                }
                JsonObject c = new JsonObject();
                c.add("items", items);
                c.addProperty("hasmore", false);
                return ok(c);
            }
            default:
                break;
        }
        Account a = user(r);
        if (a == null) return fail(AUTH_FAILED);
        JsonElement e = r.json();
        JsonObject body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        switch (r.path) {
            case "/api/subscribe/user": {
                JsonArray list = new JsonArray();
                for (JsonObject s : a.subscriptions) list.add(s);
                return ok(list);
            }
            case "/api/subscribe/add": {
                int id = body.has("subscribedetailid") ? body.get("subscribedetailid").getAsInt() : 0;
                JsonObject b = bean(id);
                if (b == null) return fail("订阅不存在");
                if (subscription(a, id) == null) {
                    b.addProperty("subscribedetailid", id);
                    b.addProperty("userconfig", body.has("userconfig") ? body.get("userconfig").getAsString() : "");
                    a.subscriptions.add(b);
                }
                return ack("订阅成功");
            }
            case "/api/subscribe/delete": {
                JsonObject s = subscription(a, r.i("subscribedetailid"));
                if (s == null) return fail("未订阅");
                a.subscriptions.remove(s);
                return ack("已取消订阅");
            }
            case "/api/subscribe/userconfig": {
                JsonObject s = subscription(a, body.has("subscribedetailid") ? body.get("subscribedetailid").getAsInt() : 0);
                if (s == null) return fail("未订阅");
                s.add("userconfig", body.get("userconfig"));
                return ack("设置成功");
            }
            case "/api/subscribe/update": {
                if (!e.isJsonArray()) return fail("数据错误");
                // The posted ids are the user's whole list, in order: a subscription left out is removed.
                List<JsonObject> ordered = new ArrayList<>();
                for (JsonElement id : e.getAsJsonArray()) {
                    JsonObject s = subscription(a, id.getAsInt());
                    if (s != null) ordered.add(s);
                }
                a.subscriptions.clear();
                a.subscriptions.addAll(ordered);
                return ack("排序成功");
            }
            default:
                return null;
        }
    }

    private static JsonArray market() {
        return data("market.json").getAsJsonArray();
    }

    private static JsonObject bean(int id) {
        for (JsonElement b : market()) if (b.getAsJsonObject().get("id").getAsInt() == id) return b.getAsJsonObject();
        return null;
    }

    private static JsonObject subscription(Account a, int id) {
        for (JsonObject s : a.subscriptions) if (s.get("subscribedetailid").getAsInt() == id) return s;
        return null;
    }

    // --- messages ------------------------------------------------------------------------------

    private static Object messages(Req r) {
        Account a = user(r);
        int userId = a == null ? -1 : a.id;
        if (!state.seeded) {
            state.seeded = true;
            for (JsonElement m : data("messages.json").getAsJsonArray()) {
                JsonObject o = m.getAsJsonObject();
                state.addMessage(o.get("casttype").getAsInt(), 0, o.get("title").getAsString(), o.get("pushContent").getAsString());
            }
        }
        switch (r.path) {
            case "/api/message/get": {
                int cast = r.i("casttype");
                if (cast == 1 && a == null) return fail(AUTH_FAILED);
                int page = Math.max(1, r.i("page")) - 1, size = r.i("pagesize") > 0 ? r.i("pagesize") : 20;
                List<JsonObject> mine = new ArrayList<>();
                for (int k = state.messages.size() - 1; k >= 0; k--) {
                    JsonObject m = state.messages.get(k);
                    if (m.get("casttype").getAsInt() != cast) continue;
                    int to = m.get("userId").getAsInt();
                    if (cast == 1 && to != 0 && to != userId) continue;
                    if (m.getAsJsonArray("clearedBy").contains(new Gson().toJsonTree(userId))) continue;
                    mine.add(m);
                }
                JsonArray items = new JsonArray();
                for (int k = page * size; k < Math.min(mine.size(), (page + 1) * size); k++) {
                    JsonObject m = mine.get(k).deepCopy();
                    m.addProperty("isRead", m.getAsJsonArray("readBy").contains(new Gson().toJsonTree(userId)));
                    m.remove("readBy");
                    m.remove("clearedBy");
                    items.add(m);
                }
                JsonObject c = new JsonObject();
                c.add("items", items);
                c.addProperty("hasMore", mine.size() > (page + 1) * size);
                return ok(c);
            }
            case "/api/message/read":
            case "/api/message/readall":
            case "/api/message/clear": {
                int id = r.i("id"), cast = r.i("casttype");
                for (JsonObject m : state.messages) {
                    boolean hit = r.path.endsWith("/read") ? m.get("id").getAsInt() == id : m.get("casttype").getAsInt() == cast;
                    // Clearing hides the messages from this user only.
                    if (hit) m.getAsJsonArray(r.path.endsWith("/clear") ? "clearedBy" : "readBy").add(userId);
                }
                return ack("");
            }
            default:
                return null;
        }
    }

    // --- data feeds and pages ------------------------------------------------------------------

    private static Object feeds(Req r) {
        switch (r.path) {
            case "/api/weather/area": return ok(data("weatherarea.json"));
            case "/api/weather/detail":
            case "/sub/weather": {
                // The weather of the area asked, for the areas weatherarea.json lists: the area's own entry over
                // the parts all areas share ("*"), its forecast days from today on.
                JsonObject all = data("weather.json").getAsJsonObject(), w = all.remove("*").getAsJsonObject();
                JsonElement area = all.get(r.path.startsWith("/sub/") ? r.p("code") : r.p("areacode"));
                if (area == null) return fail("没有该地区的天气");
                for (Map.Entry<String, JsonElement> en : area.getAsJsonObject().entrySet()) w.add(en.getKey(), en.getValue());
                JsonArray days = w.getAsJsonArray("forecasts");
                for (int k = 0; k < days.size(); k++) days.get(k).getAsJsonObject().addProperty("date", LocalDate.now().plusDays(k).toString());
                return ok(w);
            }
            case "/sub/astro": {
                // The sign asked (0..11, ZodiacHelper's order): its entry of astro.json.
                JsonObject o = data("astro.json").getAsJsonArray().get(r.i("astro")).getAsJsonObject();
                o.addProperty("astro", r.i("astro"));
                return ok(o);
            }
            case "/sub/taboo": {
                // Every day of the year asked, keyed dMMdd: the days taboo.json holds by date, the others from
                // its twelve-day cycle, counted from the epoch day.
                JsonObject t = data("taboo.json").getAsJsonObject(), year = new JsonObject();
                for (LocalDate d = LocalDate.of(r.i("year"), 1, 1); d.getYear() == r.i("year"); d = d.plusDays(1)) {
                    String key = String.format("d%02d%02d", d.getMonthValue(), d.getDayOfMonth());
                    JsonElement held = t.getAsJsonObject("days").get(key);
                    year.add(key, held != null ? held : t.getAsJsonArray("cycle").get(Math.floorMod(d.toEpochDay(), 12)));
                }
                return ok(year);
            }
            case "/sub/traffic": {
                // The numbers of the city asked (its rules Monday first) for the date asked and the day after.
                JsonArray days = new JsonArray();
                JsonArray nums = data("traffic.json").getAsJsonObject().getAsJsonArray(r.p("id"));
                if (nums == null) return fail("没有该城市的限行");
                for (int k = 0; k < 2; k++) {
                    JsonObject d = new JsonObject();
                    LocalDate date = LocalDate.parse(r.p("date")).plusDays(k);
                    d.addProperty("date", date.toString());
                    d.add("limitnum", nums.get(date.getDayOfWeek().getValue() - 1));
                    days.add(d);
                }
                return ok(days);
            }
            case "/sub/lottery": return ok(data("lottery.json"));
            case "/sub/article": return ok(data("articles.json"));
            case "/sub/reminders": return ok(data("feedreminders.json"));
            case "/api/history/today": {
                // The events of the date asked (yyyy-MM-dd), held by month and day.
                String date = r.p("date");
                JsonElement items = date.length() == 10 ? data("history.json").getAsJsonObject().get(date.substring(5)) : null;
                JsonObject c = new JsonObject();
                c.add("items", items == null ? new JsonArray() : items);
                c.addProperty("hasmore", false);
                return ok(c);
            }
            case "/api/traffic/citylist": return ok(data("trafficcities.json"));
            case "/api/tool/list": return ok(data("tools.json"));
            case "/api/tool/search": {
                JsonArray items = new JsonArray();
                for (JsonElement t : data("tools.json").getAsJsonArray()) {
                    if (!r.p("key").isEmpty() && t.toString().contains(r.p("key"))) items.add(t);
                }
                JsonObject c = new JsonObject();
                c.add("items", items);
                c.addProperty("hasmore", false);
                return ok(c);
            }
            case "/api/clock/citytimezone": return ok(data("timezones.json"));
            case "/api/holiday": {
                // The rest and work days of the year asked, for the years held.
                JsonElement held = data("holiday.json").getAsJsonObject().get(r.p("year"));
                JsonObject h = held == null ? JsonParser.parseString("{\"rest\":[],\"work\":[],\"holidaystart\":{}}").getAsJsonObject() : held.getAsJsonObject();
                h.addProperty("year", r.i("year"));
                return ok(h);
            }
            case "/api/app/upgrade": {
                JsonObject u = data("upgrade.json").getAsJsonObject();
                if (state.upgrade > 0) {
                    u.addProperty("updatever", state.upgrade);
                    u.addProperty("downurl", host() + "/download/yunrili-" + state.upgrade + ".apk");
                    u.addProperty("size", APK.getBytes(StandardCharsets.UTF_8).length);
                    u.addProperty("tip", "发现新版本");
                    u.add("content", new Gson().toJsonTree(Collections.singletonList("版本 " + state.upgrade + "：修复已知问题，提升稳定性")));
                }
                return ok(u);
            }
            default:
                return r.path.startsWith("/download/") ? download(r.path) : null;
        }
    }

    /** Files to download: the APK of an offered upgrade, and pictures (a 1x1 grey PNG each). */
    private static Text download(String path) {
        if (path.endsWith(".apk")) return new Text("application/vnd.android.package-archive", APK);
        if (!path.endsWith(".png")) return null;
        Text t = new Text("image/png", "");
        t.bytes = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
        return t;
    }

    private static Object page(Req r) {
        String body = r.path.substring("/web/".length());
        if (r.path.equals("/web/invite")) {
            body = join(user(r), r.p("code")) ? "已加入分组" : "打开云日历接受邀请：" + r.p("code");
        }
        return new Text("text/html; charset=utf-8",
                "<html><head><meta charset=\"utf-8\"><title>" + body + "</title></head><body><p>" + body + "</p></body></html>");
    }

    // --- helpers -------------------------------------------------------------------------------

    private static String host() {
        return "http://localhost:" + port;
    }

    /** A data file from the class path (test resources) or stubs/server/data, with {host} filled in. */
    private static JsonElement data(String name) {
        try {
            byte[] bytes;
            InputStream in = BackendServer.class.getResourceAsStream("/backendstub/" + name);
            if (in != null) {
                bytes = readAll(in);
            } else {
                bytes = Files.readAllBytes(new File("stubs/server/data/backendstub/" + name).toPath());
            }
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8).replace("{host}", host()));
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }

    private static JsonObject ok(JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "");
        if (content != null) o.add("content", content);
        return o;
    }

    private static JsonObject ack(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject legacy(int ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ok", ok);
        o.addProperty("msg", msg);
        return o;
    }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    private static long parseTime(String s) {
        try {
            return java.time.OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return Instant.parse(s).toEpochMilli();
            } catch (RuntimeException e2) {
                return Long.MIN_VALUE;
            }
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
