package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the app's backend: the HTTP/JSON API that ApiService (cn.zaldemex.p.http) declares.
 * It serves 127.0.0.1 from seed data in stubs/server/data (users, goods, brands, compositions,
 * articles, comments, banners, tags, compares) and keeps everything posted in memory: sign-up,
 * sign-in with a password check, verification codes (printed on the console as the SMS / mail
 * stand-in), comments and replies, likes, collects, applications, profile and address edits,
 * uploads. Every answer has the shape {ret, msg, result}; ret 0 is success, a negative ret carries
 * the reason in msg.
 *
 * Start in-process with {@code StubServer.start(0)} (returns the port) or from the command line:
 * {@code java stubserver.StubServer [port] [dataDir]}.
 */
public class StubServer {

    private static StubServer instance;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Set<String> likes = new HashSet<>();
    final Set<String> concerns = new HashSet<>();
    /** "sid:userId" -> the product of the pair the user supports */
    final Map<String, Integer> compareLikes = new HashMap<>();
    final Set<String> collects = new HashSet<>();
    /** userId -> the discovery tags the user chose on the tag edit page, in the order added */
    final Map<Integer, List<Integer>> menuTags = new HashMap<>();
    final Map<String, Route> routes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private HttpServer server;

    interface Route {
        JsonObject handle(Req req);
    }

    static class Req {
        String path;
        Map<String, String> params = new HashMap<>();
        Integer userId;
        String token;
        /** the app's version name, as its `version` header sends it ("" when absent) */
        String version = "";
        byte[] body;
        /** the bytes of the uploaded file of a multipart request */
        byte[] file;

        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    public static synchronized int start(int port) {
        if (instance != null) {
            return instance.server.getAddress().getPort();
        }
        String dir = System.getProperty("stubs.server.data", "stubs/server/data");
        try {
            instance = new StubServer(new File(dir));
            instance.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            instance.server.createContext("/", exchange -> current().serve(exchange));
            instance.server.setExecutor(Executors.newCachedThreadPool());
            instance.server.start();
            instance.fillGoodsPictures();
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
        return instance.server.getAddress().getPort();
    }

    private static synchronized StubServer current() {
        return instance;
    }

    /**
     * Starts the server, or puts a running one back to its seed data on the same port: each test class
     * begins from the seed, whatever the classes before it stored.
     */
    public static synchronized int startFresh() {
        if (instance == null) {
            return start(0);
        }
        try {
            HttpServer server = instance.server;
            instance = new StubServer(instance.dataDir);
            instance.server = server;
            instance.fillGoodsPictures();
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to reload its data", e);
        }
        return instance.server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    /** The stored rows of one table, for tests that check what was posted. */
    public static synchronized List<JsonObject> table(String name) {
        return instance == null ? new ArrayList<>() : instance.rows(name);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) {
            System.setProperty("stubs.server.data", args[1]);
        }
        int p = start(port);
        System.out.println("stub server on http://127.0.0.1:" + p + "/");
    }

    StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                JsonArray arr = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : arr) {
                    rows.add(e.getAsJsonObject());
                    if (e.getAsJsonObject().has("id")) {
                        nextId = Math.max(nextId, e.getAsJsonObject().get("id").getAsInt() + 1);
                    }
                }
                tables.put(f.getName().replace(".json", ""), rows);
            }
        }
        registerRoutes();
        SkinRoutes.register(this);
        MineRoutes.register(this);
        HomeRoutes.register(this);
        OtherVersionRoutes.register(this);
        BoxVideoOcrRoutes.register(this);
    }

    /** userId:commentId of the comment messages already made, so a deleted one is not made again. */
    final Set<String> messageKeys = new HashSet<>();

    List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The seed data folder; downloads/ under it holds the files that download/NAME serves. */
    File dataDir;

    /** The newest release in app_versions (the last row), its url made absolute; null when there is none. */
    JsonElement latestVersion() {
        List<JsonObject> versions = rows("app_versions");
        if (versions.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonObject v = versions.get(versions.size() - 1).deepCopy();
        v.addProperty("url", url(str(v, "url")));
        return v;
    }

    /** A path of this server (download/..., h5/..., uploads/...) as an absolute URL on its own address; an
     *  absolute URL or an empty one stays as it is. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path.replaceAll("^/+", "");
    }

    /** The bytes of each stored upload, by its path under uploads/. */
    final Map<String, byte[]> uploadedFiles = new HashMap<>();

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        parse(ex.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(req, type);
        }
        req.token = ex.getRequestHeaders().getFirst("token");
        if (ex.getRequestHeaders().getFirst("version") != null) {
            req.version = ex.getRequestHeaders().getFirst("version");
        }
        byte[] out;
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        synchronized (this) {
            req.userId = req.token == null ? null : sessions.get(req.token);
            if (req.path.startsWith("download/")) {
                File f = new File(new File(dataDir, "downloads"), req.path.substring("download/".length()).replace("/", ""));
                if (f.isFile()) {
                    contentType = f.getName().endsWith(".apk") ? "application/vnd.android.package-archive"
                            : String.valueOf(java.net.URLConnection.guessContentTypeFromName(f.getName()));
                    out = Files.readAllBytes(f.toPath());
                } else {
                    status = 404;
                    out = new byte[0];
                }
            } else if (req.path.startsWith("uploads/")) {
                out = uploadedFiles.getOrDefault(req.path, new byte[0]);
                status = uploadedFiles.containsKey(req.path) ? 200 : 404;
                contentType = String.valueOf(java.net.URLConnection.guessContentTypeFromName(req.path));
            } else if (req.path.startsWith("h5/")) {
                contentType = "text/html; charset=utf-8";
                out = ("<html><body><h3>" + req.path.substring(3) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                Route route = routes.get(req.path);
                JsonObject resp;
                if (route == null) {
                    status = 404;
                    resp = err(-404, "no such endpoint: " + req.path);
                } else {
                    try {
                        resp = route.handle(req);
                    } catch (RuntimeException e) {
                        resp = err(-500, "server error: " + e);
                    }
                }
                // the beans read a list answer under result, data, list or items, and total at the top
                if (resp.has("result") && !resp.has("data")) {
                    resp.add("data", resp.get("result"));
                }
                if (resp.get("result") != null && resp.get("result").isJsonObject()
                        && resp.getAsJsonObject("result").has("total") && !resp.has("total")) {
                    resp.add("total", resp.getAsJsonObject("result").get("total"));
                }
                if (resp.has("token")) {
                    ex.getResponseHeaders().add("token", resp.remove("token").getAsString());
                }
                out = gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; a file part is kept as bytes under "file" with its name in "filename". */
    private void parseMultipart(Req req, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            String name = between(head, "name=\"", "\"");
            String filename = between(head, "filename=\"", "\"");
            if (filename != null) {
                req.params.put("filename", filename);
                req.params.put("filesize", String.valueOf(data.length()));
                req.file = data.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                req.params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) {
            return null;
        }
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? null : s.substring(i + a.length(), j);
    }

    JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("msg", "ok");
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    JsonObject okMsg(String msg) {
        JsonObject o = ok(null);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject err(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        o.add("result", JsonNull.INSTANCE);
        return o;
    }

    static JsonObject needLogin() {
        return err(-405, "请先登录");
    }

    /** One page (1-based) of rows as {total, page, list}. */
    JsonObject page(List<JsonObject> all, int page, int size) {
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("page", page);
        JsonArray list = new JsonArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 1));
        for (int k = from; k < Math.min(all.size(), from + size); k++) {
            list.add(all.get(k));
        }
        o.add("list", list);
        o.add("items", list);
        return o;
    }

    /** A paged list whose bean reads the rows straight under result, with total at the top. */
    JsonObject okList(JsonObject page) {
        JsonObject o = ok(page.get("list"));
        o.add("total", page.get("total"));
        return o;
    }

    JsonObject find(String table, int id) {
        for (JsonObject o : rows(table)) {
            if (o.has("id") && o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean matches(JsonObject o, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (String f : fields) {
            if (str(o, f).toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a comment carries the tag, given by id or name. */
    static boolean hasTag(JsonObject c, String tag) {
        if (!c.has("tags") || !c.get("tags").isJsonArray()) {
            return str(c, "tags").contains(tag);
        }
        for (JsonElement e : c.getAsJsonArray("tags")) {
            JsonObject o = e.getAsJsonObject();
            if (String.valueOf(num(o, "id")).equals(tag) || str(o, "name").equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /** Comment tags as sent ([{"id":..,"title":..}, ...] or bare ids) stored as [{id, name}]. */
    static JsonArray commentTags(String s) {
        JsonArray out = new JsonArray();
        if (s == null || s.trim().isEmpty()) {
            return out;
        }
        try {
            for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) {
                JsonObject tag = new JsonObject();
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    tag.addProperty("id", num(o, "id"));
                    tag.addProperty("name", o.has("title") ? str(o, "title") : str(o, "name"));
                } else {
                    tag.addProperty("id", parseId(e.getAsString()));
                    tag.addProperty("name", "");
                }
                out.add(tag);
            }
        } catch (RuntimeException e) {
            for (String id : s.replaceAll("[^0-9]+", " ").trim().split(" ")) {
                if (!id.isEmpty()) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("id", parseId(id));
                    tag.addProperty("name", "");
                    out.add(tag);
                }
            }
        }
        return out;
    }

    static int parseId(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Compares two version names ("4.1.0", "1.0") number by number; a missing or unreadable part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int d = Integer.compare(k < x.length ? Math.max(parseId(x[k]), 0) : 0, k < y.length ? Math.max(parseId(y[k]), 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** One value of the app's settings (the row of settings in the seed data), or null. */
    JsonElement setting(String key) {
        List<JsonObject> settings = rows("settings");
        return settings.isEmpty() || !settings.get(0).has(key) ? JsonNull.INSTANCE : settings.get(0).get(key).deepCopy();
    }

    /** Keeps the bytes of an uploaded file under uploads/ and answers the URL that serves them. */
    String keepUpload(int id, Req req) {
        String path = "uploads/" + id + "-" + req.s("filename").replaceAll("[^A-Za-z0-9._-]", "_");
        uploadedFiles.put(path, req.file == null ? new byte[0] : req.file);
        return url(path);
    }

    /** A picture of the seed data (a file in downloads/) as an absolute URL; no file, no URL. */
    String picture(String file) {
        return file.isEmpty() ? "" : url("download/" + file);
    }

    /** A goods' seed picture is its image and imageSrc, absolute on this server, where every goods row reads them. */
    void fillGoodsPictures() {
        for (JsonObject g : rows("goods")) {
            if (str(g, "imageSrc").isEmpty()) {
                g.addProperty("imageSrc", picture(str(g, "picture")));
                g.addProperty("image", picture(str(g, "picture")));
            }
        }
    }

    // ---------------------------------------------------------------- users

    JsonObject findUser(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (JsonObject u : rows("users")) {
            if (account.equals(str(u, "phone")) || account.equalsIgnoreCase(str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    /** The user as the app sees it: everything but the password, with message counters. */
    JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("bindPhone", !str(u, "phone").isEmpty());
        o.addProperty("bindEmail", !str(u, "email").isEmpty());
        // the user's skin test state (SkinManagerInterResultBean), which the app caches at sign-in
        o.add("skinInterResult", SkinRoutes.skinResult(this, o));
        return o;
    }

    JsonObject signedIn(JsonObject user, String msg) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("id").getAsInt());
        JsonObject o = ok(publicUser(user));
        o.addProperty("msg", msg);
        o.addProperty("token", token);
        return o;
    }

    JsonObject newUser(String account, String password, String country) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("nickname", "用户" + (nextId - 1));
        if (account.contains("@")) {
            u.addProperty("email", account);
            u.addProperty("phone", "");
        } else {
            u.addProperty("phone", account);
            u.addProperty("email", "");
        }
        u.addProperty("tel", country == null || country.isEmpty() ? "86" : country);
        u.addProperty("password", password);
        u.addProperty("headimgurl", "");
        u.addProperty("score", 0);
        u.addProperty("createStamp", now());
        u.add("skinTags", new JsonArray());
        u.add("userAddressInfos", new JsonArray());
        rows("users").add(u);
        return u;
    }

    String checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            return "密码需为6-20位";
        }
        return null;
    }

    // ---------------------------------------------------------------- entities

    String userName(int id) {
        JsonObject u = find("users", id);
        return u == null ? "" : str(u, "nickname");
    }

    JsonObject userInfoOf(int id) {
        JsonObject u = find("users", id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userId", id);
        o.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        o.addProperty("headimgurl", u == null ? "" : str(u, "headimgurl"));
        o.addProperty("skinResults", u == null ? "" : str(u, "skinResults"));
        o.addProperty("level", u == null ? 0 : num(u, "level"));
        return o;
    }

    boolean liked(Req req, String type, int id) {
        return req.userId != null && likes.contains(type + ":" + id + ":" + req.userId);
    }

    int likeCount(String type, int id) {
        return count(likes, type, id);
    }

    /** How many users have the entity in the set (likes or collects). */
    int count(Set<String> set, String type, int id) {
        int n = 0;
        String prefix = type + ":" + id + ":";
        for (String k : set) {
            if (k.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    List<JsonObject> commentsOf(String type, int entityId, int pid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("comments")) {
            if (type.equals(str(c, "type")) && num(c, "entityId") == entityId && num(c, "pid") == pid) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> c.get("createStamp").getAsLong()).reversed());
        return out;
    }

    /** The share of a goods' stored comments that are good (4 or 5 stars), as "N%好评", or that it has none yet. */
    String goodShare(int goodsId) {
        List<JsonObject> comments = commentsOf("goods", goodsId, 0);
        int good = 0;
        for (JsonObject c : comments) {
            if (num(c, "score") >= 4) {
                good++;
            }
        }
        return comments.isEmpty() ? "暂无点评" : good * 100 / comments.size() + "%好评";
    }

    /** A goods' stored comments as a compare page sums them up: their count, average score and the latest one's words. */
    JsonObject commentCompare(int goodsId) {
        List<JsonObject> comments = commentsOf("goods", goodsId, 0);
        float sum = 0;
        for (JsonObject c : comments) {
            sum += num(c, "score");
        }
        JsonObject cc = new JsonObject();
        cc.addProperty("goodsId", goodsId);
        cc.addProperty("commentNum", comments.size());
        cc.addProperty("avgScore", comments.isEmpty() ? 0 : Math.round(sum * 10 / comments.size()) / 10f);
        cc.addProperty("content", comments.isEmpty() ? "" : str(comments.get(0), "content"));
        return cc;
    }

    int replyCount(int commentId) {
        int n = 0;
        for (JsonObject c : rows("comments")) {
            if (num(c, "pid") == commentId) {
                n++;
            }
        }
        return n;
    }

    /** A comment row with its author, like state, reply count and (for goods) the product. */
    /** An essence comment: {id, content, type (1 a goods comment), goods*, userName, likeNum}. */
    JsonObject essenceView(JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject g = find("goods", num(c, "entityId"));
        o.addProperty("id", num(c, "id"));
        o.addProperty("content", str(c, "content"));
        o.addProperty("type", 1);
        o.addProperty("newTypeId", num(c, "id"));
        o.addProperty("goodsId", num(c, "entityId"));
        if (g != null) {
            o.addProperty("goodsMid", str(g, "mid"));
            o.addProperty("goodsTitle", str(g, "title"));
            o.addProperty("goodsAlias", str(g, "alias"));
            o.addProperty("goodsImageSrc", str(g, "imageSrc"));
            o.addProperty("goodsSpecs", str(g, "capacity"));
        }
        o.addProperty("userName", userName(num(c, "userId")));
        o.addProperty("headimgurl", str(userInfoOf(num(c, "userId")), "headimgurl"));
        o.addProperty("likeNum", num(c, "likeNum") + likeCount("comment", num(c, "id")));
        return o;
    }

    JsonObject commentView(Req req, JsonObject c) {
        JsonObject o = c.deepCopy();
        int id = num(c, "id");
        int uid = num(c, "userId");
        o.add("userInfo", userInfoOf(uid));
        o.addProperty("nickname", userName(uid));
        o.addProperty("skinResults", userInfoOf(uid).get("skinResults").getAsString());
        o.addProperty("likeNum", num(c, "likeNum") + likeCount("comment", id));
        o.addProperty("isLike", liked(req, "comment", id) ? 1 : 0);
        o.addProperty("commentLike", liked(req, "comment", id));
        o.addProperty("commentNum", replyCount(id));
        o.addProperty("tname", str(c, "type"));
        o.addProperty("updateStamp", c.get("createStamp").getAsLong());
        o.addProperty("reportId", id);
        if (!o.has("imagesSrc")) {
            o.add("imagesSrc", new JsonArray());
        }
        if ("goods".equals(str(c, "type"))) {
            JsonObject g = find("goods", num(c, "entityId"));
            if (g != null) {
                o.add("goods", goodsView(req, g));
            }
        }
        JsonArray replies = new JsonArray();
        for (JsonObject r : commentsOf(str(c, "type"), num(c, "entityId"), id)) {
            JsonObject rv = r.deepCopy();
            rv.add("userInfo", userInfoOf(num(r, "userId")));
            replies.add(rv);
        }
        o.add("comments", replies);
        return o;
    }

    JsonObject goodsView(Req req, JsonObject g) {
        JsonObject o = g.deepCopy();
        int id = num(g, "id");
        JsonObject brand = find("brands", num(g, "brandId"));
        if (brand != null) {
            o.addProperty("brandName", str(brand, "name"));
        }
        o.addProperty("commentNum", commentsOf("goods", id, 0).size());
        o.addProperty("isCollect", req.userId != null && collects.contains("goods:" + id + ":" + req.userId) ? 1 : 0);
        JsonArray comps = new JsonArray();
        if (g.has("compositionIds")) {
            for (JsonElement cid : g.getAsJsonArray("compositionIds")) {
                JsonObject c = find("compositions", cid.getAsInt());
                if (c != null) {
                    comps.add(c);
                }
            }
        }
        o.add("composition", comps);
        return o;
    }

    /** Detail of an article-like entity (article, find, lists, apply_goods, user_part_lists). */
    JsonObject entityView(Req req, JsonObject a) {
        JsonObject o = a.deepCopy();
        int id = num(a, "id");
        String type = str(a, "type");
        o.addProperty("likeNum", num(a, "likeNum") + likeCount(type, id));
        o.addProperty("isLike", liked(req, type, id) ? 1 : 0);
        o.addProperty("isCollect", req.userId != null && collects.contains(type + ":" + id + ":" + req.userId) ? 1 : 0);
        o.addProperty("commentNum", commentsOf(type, id, 0).size());
        o.add("userInfo", userInfoOf(num(a, "authorId")));
        if (a.has("goodsIds")) {
            JsonArray goods = new JsonArray();
            for (JsonElement gid : a.getAsJsonArray("goodsIds")) {
                JsonObject g = find("goods", gid.getAsInt());
                if (g != null) {
                    goods.add(goodsView(req, g));
                }
            }
            o.add("goods", goods);
        }
        if (a.has("goodsId")) {
            JsonObject g = find("goods", num(a, "goodsId"));
            if (g != null) {
                o.add("goodsInfo", goodsView(req, g));
            }
        }
        return o;
    }

    /** A topic's (lists) head: title, cover and description. */
    JsonObject topicDetail(JsonObject a) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", num(a, "id"));
        detail.addProperty("title", str(a, "title"));
        detail.addProperty("imgSrc", str(a, "imgSrc"));
        detail.addProperty("descp", str(a, "content"));
        return detail;
    }

    List<JsonObject> articles(String type, String keyword, String tags) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows("articles")) {
            if (type != null && !type.equals(str(a, "type"))) {
                continue;
            }
            if (!matches(a, keyword, "title", "content", "tags")) {
                continue;
            }
            if (tags != null && !tags.isEmpty()) {
                boolean any = false;
                for (String t : tags.split(",")) {
                    any |= str(a, "tags").contains(t.trim());
                }
                if (!any) {
                    continue;
                }
            }
            out.add(a);
        }
        out.sort(Comparator.comparingLong((JsonObject a) -> a.get("createStamp").getAsLong()).reversed());
        return out;
    }

    List<JsonObject> goodsSearch(Req req) {
        String keyword = req.s("keyword");
        String category = req.s("category");
        int brandId = parseId(req.s("brand_id"));
        int compositionId = parseId(req.s("composition_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows("goods")) {
            JsonObject brand = find("brands", num(g, "brandId"));
            boolean kw = matches(g, keyword, "title", "alias", "titleEn", "category")
                    || (brand != null && matches(brand, keyword, "name", "nameEn"));
            if (!kw) {
                continue;
            }
            if (!category.isEmpty() && !category.equals(str(g, "category")) && !category.equals(str(g, "categoryId"))) {
                continue;
            }
            if (brandId > 0 && num(g, "brandId") != brandId) {
                continue;
            }
            if (compositionId > 0) {
                boolean has = false;
                for (JsonElement c : g.getAsJsonArray("compositionIds")) {
                    has |= c.getAsInt() == compositionId;
                }
                if (!has) {
                    continue;
                }
            }
            out.add(goodsView(req, g));
        }
        String sort = req.s("sort");
        if ("score".equals(sort) || "1".equals(sort)) {
            out.sort(Comparator.comparingDouble((JsonObject g) -> g.get("score").getAsDouble()).reversed());
        } else if ("price".equals(sort) || "2".equals(sort)) {
            out.sort(Comparator.comparingDouble((JsonObject g) -> Double.parseDouble(str(g, "price"))));
        } else {
            out.sort(Comparator.comparingInt((JsonObject g) -> num(g, "hot")).reversed());
        }
        return out;
    }

    JsonObject toggle(Set<String> set, Req req, String type, int id, boolean on) {
        if (req.userId == null) {
            return needLogin();
        }
        if (id < 0) {
            return err(-1, "参数错误");
        }
        String key = type + ":" + id + ":" + req.userId;
        if (on) {
            set.add(key);
        } else {
            set.remove(key);
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", on ? 1 : 0);
        r.addProperty("num", count(set, type, id));
        JsonObject o = ok(r);
        o.addProperty("msg", on ? "操作成功" : "已取消");
        return o;
    }

    /**
     * The lines of text that tesseract (simplified Chinese and English) reads in the picture. It
     * spaces Chinese characters apart; a line's Chinese characters are joined again.
     */
    static List<String> recognise(byte[] picture) {
        try {
            File file = File.createTempFile("ocr", ".img");
            try {
                Files.write(file.toPath(), picture);
                Process p = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                p.waitFor();
                List<String> lines = new ArrayList<>();
                for (String line : text.split("\n")) {
                    line = line.replaceAll("(?<=\\p{IsHan})\\s+(?=\\p{IsHan})", "").trim();
                    if (!line.isEmpty()) {
                        lines.add(line);
                    }
                }
                return lines;
            } finally {
                file.delete();
            }
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- routes

    void route(String path, Route r) {
        routes.put(path, r);
    }

    private void registerRoutes() {
        registerHomeRoutes();
        // -------- app start
        route("api/app/open_ad", req -> {
            JsonObject r = new JsonObject();
            r.addProperty("currentTime", now());
            r.addProperty("registerPopState", 0);
            r.addProperty("key1", "k1-" + Long.toHexString(now()));
            r.add("key2", setting("key2"));
            r.add("key3", setting("key3"));
            JsonArray banners = new JsonArray();
            for (JsonObject b : rows("banners")) {
                if ("open_app".equals(str(b, "place"))) {
                    banners.add(withUrls(b, "image"));
                }
            }
            r.add("openAppBanner", banners);
            return ok(r);
        });
        route("api/app/red_dot_version", req -> ok(new com.google.gson.JsonPrimitive(String.valueOf(rows("articles").size()))));
        // 1 when the newest release (the last of app_versions) is newer than the caller's app (its version header)
        route("api/app/check_new_version", req -> {
            JsonElement latest = latestVersion();
            return ok(new JsonPrimitive(latest.isJsonObject() && compareVersions(str(latest.getAsJsonObject(), "version"), req.version) > 0 ? 1 : 0));
        });
        route("api/task/complete_info", req -> {
            JsonObject t = null;
            for (JsonObject o : rows("tasks")) {
                if (req.s("task_id").equals(str(o, "id"))) {
                    t = o;
                }
            }
            if (t == null) {
                return err(-1, "任务不存在");
            }
            return ok(t);
        });
        route("api/task/open_task", req -> {
            // {imageSrc, projectImgSrc, currentUserMap}: the task's images and the inviting user.
            for (JsonObject t : rows("tasks")) {
                if (req.s("task_id").equals(str(t, "id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("imageSrc", str(t, "imageSrc"));
                    o.addProperty("projectImgSrc", str(t, "projectImgSrc"));
                    for (JsonObject u : rows("users")) {
                        if (str(u, "id").equals(str(t, "userId"))) {
                            o.add("currentUserMap", publicUser(u));
                        }
                    }
                    return ok(o);
                }
            }
            return err(-1, "任务不存在");
        });
        route("api/search/banner", req -> {
            for (JsonObject b : rows("banners")) {
                if ("search".equals(str(b, "place"))) {
                    // {id, title, value}: value is what the search page shows and where a tap leads
                    JsonObject p = b.getAsJsonObject("param");
                    JsonObject v = new JsonObject();
                    v.addProperty("img", url(str(b, "image")));
                    v.addProperty("type", str(p, "type"));
                    v.addProperty("id", num(p, "id"));
                    v.addProperty("mid", str(p, "mid"));
                    v.addProperty("redirectUrl", url(str(b, "redirectUrl")));
                    v.addProperty("isAd", String.valueOf(num(b, "adId") > 0 ? 1 : 0));
                    JsonObject r = new JsonObject();
                    r.addProperty("id", num(b, "id"));
                    r.addProperty("title", str(b, "title"));
                    r.add("value", v);
                    return ok(r);
                }
            }
            return ok(null);
        });

        // -------- account
        route("api/user/login", req -> {
            JsonObject u = findUser(req.s("account"));
            if (u == null) {
                return err(-1, "账号不存在");
            }
            if (!str(u, "password").equals(req.s("password"))) {
                return err(-2, "账号或密码错误");
            }
            return signedIn(u, "登录成功");
        });
        route("api/user/login_wechat", req -> {
            for (JsonObject u : rows("users")) {
                if (!req.s("unionid").isEmpty() && req.s("unionid").equals(str(u, "unionid"))) {
                    return signedIn(u, "登录成功");
                }
            }
            return err(-3, "该微信未绑定账号");
        });
        route("api/user/logout", req -> {
            if (req.token != null) {
                sessions.remove(req.token);
            }
            JsonObject o = okMsg("已退出登录");
            o.addProperty("token", "");
            return o;
        });
        // the shop's sign-in follows the app's: only a signed-in user has one to end
        route("api/youzan/logout", req -> req.userId == null ? needLogin() : okMsg("已退出店铺登录"));
        route("api/user/register", req -> {
            String account = req.s("account");
            if (account.isEmpty()) {
                return err(-1, "请输入手机号或邮箱");
            }
            if (findUser(account) != null) {
                return err(-2, "该账号已注册");
            }
            if (!verified.contains(account + ":0")) {
                return err(-3, "请先验证手机号或邮箱");
            }
            String bad = checkPassword(req.s("password"));
            if (bad != null) {
                return err(-4, bad);
            }
            verified.remove(account + ":0");
            return signedIn(newUser(account, req.s("password"), req.s("country_id")), "注册成功");
        });
        route("api/user/register_wechat", req -> {
            String account = req.s("account");
            // The code is either still open or was checked already (vcode/check, type 3: WeChat binding).
            if (!codeMatches(account, req.s("vcode")) && !verified.remove(account + ":3")) {
                return err(-1, "验证码错误");
            }
            String bad = checkPassword(req.s("password"));
            if (bad != null) {
                return err(-4, bad);
            }
            JsonObject u = findUser(account);
            if (u == null) {
                u = newUser(account, req.s("password"), req.s("country_id"));
                u.addProperty("nickname", req.s("nickname").isEmpty() ? str(u, "nickname") : req.s("nickname"));
                u.addProperty("headimgurl", req.s("headimgurl"));
            }
            u.addProperty("unionid", req.s("unionid"));
            u.addProperty("bindWx", true);
            codes.remove(account);
            return signedIn(u, "绑定成功");
        });
        route("api/user/reset_password", req -> {
            String account = req.s("account");
            JsonObject u = findUser(account);
            if (u == null) {
                return err(-1, "账号不存在");
            }
            if (!verified.contains(account + ":1")) {
                return err(-3, "请先验证手机号或邮箱");
            }
            String bad = checkPassword(req.s("password"));
            if (bad != null) {
                return err(-4, bad);
            }
            verified.remove(account + ":1");
            u.addProperty("password", req.s("password"));
            return signedIn(u, "密码已重置");
        });
        route("api/user/update_password", req -> {
            JsonObject u = me(req);
            if (u == null) {
                return needLogin();
            }
            String account = str(u, "phone").isEmpty() ? str(u, "email") : str(u, "phone");
            // The change-password page sends the current password in place of a code.
            if (!codeMatches(account, req.s("vcode")) && (req.s("vcode").isEmpty() || !req.s("vcode").equals(str(u, "password")))) {
                return err(-1, "验证码或原密码错误");
            }
            String bad = checkPassword(req.s("password"));
            if (bad != null) {
                return err(-4, bad);
            }
            codes.remove(account);
            u.addProperty("password", req.s("password"));
            return ok(publicUser(u));
        });
        route("api/user/complete_info", req -> editUser(req, "nickname", "headimgurl"));
        route("api/user/update_info", req -> editUser(req, "province", "city", "nickname", "sex", "age", "headimgurl"));
        route("api/user/skin_tags", req -> {
            JsonObject u = me(req);
            if (u == null) {
                return needLogin();
            }
            JsonArray tags = new JsonArray();
            int n = 1;
            for (String t : req.s("tags").replaceAll("[\\[\\]\"]", "").split(",")) {
                if (!t.trim().isEmpty()) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("id", n++);
                    tag.addProperty("title", t.trim());
                    tags.add(tag);
                }
            }
            u.add("skinTags", tags);
            return ok(publicUser(u));
        });
        route("api/user/bind_email", req -> bindAccount(req, "email", req.s("email"), null));
        route("api/user/bind_phone", req -> bindAccount(req, "phone", req.s("phone"), req.s("tel")));
        route("api/user/address", req -> {
            JsonObject u = me(req);
            if (u == null) {
                return needLogin();
            }
            if (req.s("receiver").isEmpty() || req.s("phone").isEmpty() || req.s("detail").isEmpty()) {
                return err(-1, "请填写完整的收货信息");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", 1);
            for (String k : new String[]{"province", "city", "district", "detail", "phone", "receiver"}) {
                a.addProperty(k, req.s(k));
            }
            JsonArray list = new JsonArray();
            list.add(a);
            u.add("userAddressInfos", list);
            return ok(publicUser(u));
        });
        route("api/user/verify_idcard", req -> {
            JsonObject u = me(req);
            if (u == null) {
                return needLogin();
            }
            String id = req.s("idcard");
            if (req.s("real_name").isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
                return err(-1, "身份信息有误");
            }
            u.addProperty("verifyState", true);
            return okMsg("认证成功");
        });
        route("api/user/sign_in_status", req -> {
            JsonObject u = me(req);
            if (u == null) {
                return needLogin();
            }
            String today = String.valueOf(now() / 86400);
            return ok(new com.google.gson.JsonPrimitive(today.equals(str(u, "signDay")) ? "已签到" : ""));
        });
        route("api/user/info", req -> {
            JsonObject u = me(req);
            return u == null ? needLogin() : ok(publicUser(u));
        });

        // -------- verification codes
        route("api/vcode/send", this::sendCode);
        route("api/vcode/captcha", req -> {
            if (req.s("account").isEmpty()) {
                return err(-1, "参数错误");
            }
            int a = 1 + random.nextInt(9);
            int b = 1 + random.nextInt(9);
            captchas.put(req.s("account"), String.valueOf(a + b));
            return ok(new com.google.gson.JsonPrimitive(a + " + " + b + " = ?"));
        });
        route("api/vcode/send_captcha", req -> {
            String expected = captchas.get(req.s("account"));
            if (expected == null || !expected.equals(req.s("captcha").trim())) {
                return err(-6, "图形验证码错误");
            }
            captchas.remove(req.s("account"));
            return sendCode(req);
        });
        route("api/user/country_ids", req -> {
            JsonArray list = new JsonArray();
            rows("countries").forEach(list::add);
            return ok(list);
        });
        route("api/user/check_account", req -> {
            String account = req.s("account");
            if (!account.contains("@") && !account.matches("\\d{5,15}")) {
                return err(-1, "手机号或邮箱格式不正确");
            }
            // 注册、绑定时账号不能已被使用；找回密码时账号必须存在
            boolean exists = findUser(account) != null;
            if (req.i("type", 0) == 1) {
                return exists ? okMsg("ok") : err(-3, "账号不存在");
            }
            return exists ? err(-2, "该账号已注册") : okMsg("ok");
        });
        route("api/vcode/check", req -> {
            String account = req.s("account");
            if (!codeMatches(account, req.s("vcode"))) {
                return err(-1, "验证码错误");
            }
            String stored = codes.remove(account);
            verified.add(account + ":" + stored.split(":")[1]);
            return okMsg("验证成功");
        });

        // -------- search
        route("api/search/all", req -> {
            String k = req.s("keyword");
            JsonObject r = new JsonObject();
            r.add("goods", page(goodsSearch(req), 1, 3));
            List<JsonObject> comps = new ArrayList<>();
            for (JsonObject c : rows("compositions")) {
                if (matches(c, k, "title", "titleEn")) {
                    comps.add(c);
                }
            }
            // the ingredient group is read as {items: [{name, mid, id}]}
            List<JsonObject> compViews = new ArrayList<>();
            for (JsonObject c : comps) {
                JsonObject v = c.deepCopy();
                v.addProperty("name", str(c, "title"));
                compViews.add(v);
            }
            r.add("compostion", page(compViews, 1, 3));
            // the article group is read as {data: [...]}
            JsonObject articlePage = page(articles("article", k, null), 1, 3);
            articlePage.add("data", articlePage.get("list"));
            r.add("article", articlePage);
            r.add("find", page(articles("find", k, null), 1, 3));
            // a list row opens the hot-list page when its type is "0" (ListsAdapter)
            List<JsonObject> listViews = new ArrayList<>();
            for (JsonObject a : articles("lists", k, null)) {
                JsonObject v = a.deepCopy();
                v.addProperty("type", "0");
                listViews.add(v);
            }
            r.add("lists", page(listViews, 1, 3));
            r.add("userpart", page(articles("user_part_lists", k, null), 1, 3));
            return ok(r);
        });
        route("api/search/type", req -> {
            String type = req.s("type");
            String t = type.startsWith("lists") ? "lists" : type;
            JsonObject p = page(articles(t, req.s("keyword"), null), req.i("page", 1), req.i("size", 20));
            JsonObject o = ok(p.get("list"));
            o.add("total", p.get("total"));
            return o;
        });
        route("api/search/userparts", req -> ok(page(articles("user_part_lists", req.s("keyword"), null), req.i("page", 1), req.i("size", 20))));
        route("api/search/finds", req -> ok(page(articles("find", req.s("keyword"), null), req.i("page", 1), req.i("size", 20))));
        route("api/search/more", req -> {
            List<JsonObject> comps = new ArrayList<>();
            for (JsonObject c : rows("compositions")) {
                if (matches(c, req.s("keyword"), "title", "titleEn", "usedTitle")) {
                    comps.add(c);
                }
            }
            return ok(page(comps, req.i("page", 1), req.i("size", 20)));
        });
        route("api/goods/list", req -> ok(page(goodsSearch(req), req.i("page", 1), req.i("size", 20))));
        route("api/goods/scan", req -> {
            // {recordId, source, total, goodsInfo}: source 1 is a goods with full information; an
            // unknown code gives an empty list, which the app offers to complement.
            JsonArray found = new JsonArray();
            for (JsonObject g : rows("goods")) {
                if (req.s("code").equals(str(g, "upc"))) {
                    found.add(goodsView(req, g));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("recordId", 0);
            o.addProperty("source", 1);
            o.addProperty("total", found.size());
            o.add("goodsInfo", found);
            return ok(o);
        });

        // -------- entities, comments, likes, collects
        route("api/entity/detail", req -> {
            String type = req.s("type");
            int id = parseId(req.s("id"));
            if ("composition".equals(type)) {
                // by id, or by mid (as the ingredient lists hand it on): the ingredient goes
                // Base64-encoded in entityInfo, the user's collect and the collect count under action
                JsonObject c = find("compositions", id);
                for (JsonObject o : rows("compositions")) {
                    if (id <= 0 && req.s("mid").equals(str(o, "mid"))) {
                        c = o;
                    }
                }
                if (c == null) {
                    return err(-1, "内容不存在");
                }
                int cid = num(c, "id");
                JsonObject info = new JsonObject();
                info.addProperty("id", cid);
                info.addProperty("mid", str(c, "mid"));
                info.addProperty("title", str(c, "title"));
                info.addProperty("english", str(c, "titleEn"));
                info.addProperty("safety", str(c, "safety"));
                info.addProperty("acneRisk", String.valueOf(num(c, "acne")));
                info.addProperty("remark", str(c, "description"));
                JsonArray useds = new JsonArray();
                if (!str(c, "usedTitle").isEmpty()) {
                    JsonObject u = new JsonObject();
                    u.addProperty("title", str(c, "usedTitle"));
                    useds.add(u);
                }
                info.add("useds", useds);
                JsonObject r = new JsonObject();
                r.addProperty("entityInfo", java.util.Base64.getEncoder().encodeToString(info.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                JsonObject action = new JsonObject();
                action.addProperty("like", req.userId != null && collects.contains("composition:" + cid + ":" + req.userId) ? 1 : 0);
                action.addProperty("likeNum", collects.stream().filter(k -> k.startsWith("composition:" + cid + ":")).count());
                r.add("action", action);
                r.addProperty("stateComment", req.userId != null && !commentsOf("composition", cid, 0).stream()
                        .filter(k -> num(k, "userId") == req.userId).findAny().isEmpty() ? 1 : 0);
                return ok(r);
            }
            JsonObject a = find("articles", id);
            // without an id, by mid (the trial's web page asks with its mid only)
            if (id <= 0) {
                for (JsonObject o : rows("articles")) {
                    if (req.s("mid").equals(str(o, "mid"))) {
                        a = o;
                    }
                }
            }
            if (a == null || !type.equals(str(a, "type"))) {
                return err(-1, "内容不存在");
            }
            if ("apply_goods".equals(type)) {
                // a trial: {entity, action, applyButtenStatus}; the signed-in applicant's status once the
                // winners are out (states 5 to 7): 1 chosen, 2 not chosen, 3 chosen and the report handed in
                JsonObject e = applyViews(req, List.of(a)).get(0);
                e.addProperty("doyenScore", num(a, "doyenScore"));
                JsonObject g = find("goods", num(a, "goodsId"));
                e.addProperty("price", g == null ? "" : str(g, "price"));
                JsonObject action = new JsonObject();
                action.addProperty("apply", num(e, "isApply"));
                JsonObject r = new JsonObject();
                r.add("entity", e);
                r.add("action", action);
                JsonObject mine = application(req, num(a, "id"));
                if (mine != null && trialState(a) >= 5) {
                    boolean reported = false;
                    for (JsonObject o : rows("articles")) {
                        reported |= num(o, "applyId") == num(a, "id") && num(o, "authorId") == req.userId;
                    }
                    r.addProperty("applyButtenStatus", num(mine, "status") != 2 ? 2 : reported ? 3 : 1);
                }
                return ok(r);
            }
            JsonObject o = entityView(req, a);
            if ("user_part_lists".equals(type)) {
                // a user post: its detail under entity (as api/userpart/detail), the user's like under action
                JsonObject r = new JsonObject();
                r.add("entity", routes.get("api/userpart/detail").handle(req).get("result"));
                JsonObject action = new JsonObject();
                action.addProperty("like", num(o, "isLike"));
                action.addProperty("likeNum", num(o, "likeNum"));
                // 2: the signed-in user has commented on the post (one comment a user), else 0
                boolean commented = false;
                for (JsonObject c : commentsOf(type, num(a, "id"), 0)) {
                    commented |= req.userId != null && num(c, "userId") == req.userId;
                }
                action.addProperty("commentState", commented ? 2 : 0);
                r.add("action", action);
                return ok(r);
            }
            if ("lists".equals(type)) {
                // a topic: its detail and goods under entityInfo, counts under entity, the user's like under action
                JsonObject info = new JsonObject();
                info.add("detail", topicDetail(a));
                info.add("goods", o.has("goods") ? o.get("goods") : new JsonArray());
                o.add("entityInfo", info);
                JsonObject counts = new JsonObject();
                counts.addProperty("id", id);
                counts.addProperty("hitNum", num(a, "hitNum"));
                counts.addProperty("commentNum", num(o, "commentNum"));
                counts.addProperty("collectionNum", collects.stream().filter(k -> k.startsWith(type + ":" + id + ":")).count());
                o.add("entity", counts);
                JsonObject action = new JsonObject();
                action.addProperty("like", num(o, "isLike"));
                action.addProperty("likeNum", num(o, "likeNum"));
                o.add("action", action);
            }
            if ("find".equals(type)) {
                // a find: its head under entityInfo, its stamps under entity, the user's like under action
                JsonObject info = new JsonObject();
                info.addProperty("id", id);
                info.addProperty("title", str(a, "title"));
                info.addProperty("imageSrc", str(a, "imgSrc"));
                o.add("entityInfo", info);
                JsonObject stamps = new JsonObject();
                stamps.addProperty("id", id);
                stamps.addProperty("updateStamp", a.has("createStamp") ? a.get("createStamp").getAsLong() : 0);
                o.add("entity", stamps);
                // its author, as api/author/info gives them
                JsonObject author = userInfoOf(num(a, "authorId"));
                JsonObject u = find("users", num(a, "authorId"));
                author.addProperty("descz", u != null && u.has("descz") ? str(u, "descz") : "");
                o.add("authorInfo", author);
                JsonObject action = new JsonObject();
                action.addProperty("like", num(o, "isLike"));
                action.addProperty("likeNum", num(o, "likeNum"));
                o.add("action", action);
            }
            return ok(o);
        });
        route("api/lists/detail", req -> {
            JsonObject a = find("articles", parseId(req.s("id")));
            if (a == null || !"lists".equals(str(a, "type"))) {
                return err(-1, "榜单不存在");
            }
            JsonObject o = entityView(req, a);
            o.add("detail", topicDetail(a));
            return ok(o);
        });
        Route commentList = req -> {
            List<JsonObject> all = commentsOf(req.s("type"), parseId(req.s("id")), 0);
            if (!req.s("tag").isEmpty()) {
                all.removeIf(c -> !hasTag(c, req.s("tag")));
            }
            if (req.i("skin", 0) == 1) {
                // similar skin: comments by users whose skin result is the signed-in user's
                JsonObject me = me(req);
                String mine = me == null ? "" : str(me, "result");
                all.removeIf(c -> {
                    JsonObject author = find("users", num(c, "userId"));
                    return mine.isEmpty() || author == null || !mine.equals(str(author, "result"));
                });
            }
            if (req.i("sort", 0) == 1) {
                all.sort(Comparator.comparingInt((JsonObject c) -> num(c, "likeNum") + likeCount("comment", num(c, "id"))).reversed());
            }
            JsonObject r = page(all, req.i("page", 1), req.i("size", 20));
            JsonArray list = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("list")) {
                list.add(commentView(req, e.getAsJsonObject()));
            }
            r.add("list", list);
            r.add("items", list);
            JsonArray hot = new JsonArray();
            for (JsonObject c : all) {
                if (num(c, "isEssence") == 1) {
                    hot.add(commentView(req, c));
                }
            }
            r.add("hotList", hot);
            r.addProperty("skinTotal", all.size());
            return ok(r);
        };
        route("api/comment/list", commentList);
        route("api/comment/goods", req -> {
            req.params.put("type", "goods");
            return commentList.handle(req);
        });
        route("api/comment/replies", req -> {
            int pid = parseId(req.s("comment_id"));
            JsonObject main = find("comments", pid);
            if (main == null) {
                return err(-1, "评论不存在");
            }
            List<JsonObject> all = commentsOf(str(main, "type"), num(main, "entityId"), pid);
            JsonObject r = page(all, req.i("page", 1), req.i("size", 20));
            JsonArray list = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("list")) {
                list.add(commentView(req, e.getAsJsonObject()));
            }
            r.add("list", list);
            r.add("items", list);
            r.add("mainComment", commentView(req, main));
            return ok(r);
        });
        route("api/comment/goods_of_comment", req -> {
            JsonObject c = find("comments", parseId(req.s("comment_id")));
            if (c == null || !"goods".equals(str(c, "type"))) {
                return err(-1, "评论不存在");
            }
            return ok(goodsView(req, find("goods", num(c, "entityId"))));
        });
        route("api/comment/essence", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : rows("comments")) {
                if (num(c, "isEssence") == 1) {
                    all.add(essenceView(c));
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : page(all, req.i("page", 1), req.i("size", 10)).getAsJsonArray("list")) {
                list.add(e);
            }
            return ok(list);
        });
        route("api/comment/mine", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            // the older comment list names the type in "type", the newer one in "tname"; both page by cursor:
            // page is the action id (the comment id) of the last one received, 0 for the first page, newest first
            String tname = req.s("tname").isEmpty() && !req.s("type").matches("-?\\d+") ? req.s("type") : req.s("tname");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : rows("comments")) {
                if (num(c, "userId") == req.userId && (tname.isEmpty() || tname.equals(str(c, "type")))) {
                    all.add(commentView(req, c));
                }
            }
            all.sort(Comparator.comparingInt((JsonObject c) -> num(c, "id")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : all) {
                if ((req.i("page", 0) == 0 || num(c, "id") < req.i("page", 0)) && list.size() < req.i("size", 20)) {
                    JsonObject action = new JsonObject();
                    action.addProperty("id", num(c, "id"));
                    c.add("action", action);
                    list.add(c);
                }
            }
            return ok(list);
        });
        route("api/comment/share", req -> {
            JsonObject c = find("comments", parseId(req.s("comment_id")));
            if (c == null) {
                return err(-1, "评论不存在");
            }
            JsonObject r = commentView(req, c);
            r.addProperty("shareUrl", url("h5/comment?id=" + num(c, "id")));
            return ok(r);
        });
        route("api/comment/send", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            String content = req.s("content").trim();
            if (content.isEmpty()) {
                return err(-1, "评论内容不能为空");
            }
            int entityId = parseId(req.s("id"));
            if (entityId < 0) {
                return err(-1, "参数错误");
            }
            int pid = parseId(req.s("pid"));
            JsonObject own = find("comments", entityId);
            if (pid <= 0 && own != null && num(own, "userId") == req.userId && req.s("type").equals(str(own, "type"))) {
                // Sent again for the user's own comment (the re-edit page passes the comment's id): it is edited.
                own.addProperty("content", content);
                JsonArray images = new JsonArray();
                for (String s : req.s("images").split(",")) {
                    if (!s.trim().isEmpty()) {
                        images.add(s.trim());
                    }
                }
                own.add("imagesSrc", images);
                JsonObject o = ok(commentView(req, own));
                o.addProperty("msg", "编辑成功");
                return o;
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId++);
            c.addProperty("type", req.s("type"));
            c.addProperty("entityId", entityId);
            c.addProperty("pid", Math.max(pid, 0));
            c.addProperty("userId", req.userId);
            c.addProperty("content", content);
            c.addProperty("score", req.i("score", 0));
            c.add("tags", commentTags(req.s("tags")));
            JsonArray images = new JsonArray();
            for (String s : req.s("images").split(",")) {
                if (!s.trim().isEmpty()) {
                    images.add(s.trim());
                }
            }
            c.add("imagesSrc", images);
            c.addProperty("likeNum", 0);
            c.addProperty("createStamp", now());
            rows("comments").add(c);
            JsonObject o = ok(commentView(req, c));
            o.addProperty("msg", "评论成功");
            return o;
        });
        route("api/comment/like", req -> {
            int id = parseId(req.s("comment_id"));
            if (find("comments", id) == null) {
                return err(-1, "评论不存在");
            }
            boolean on = !liked(req, "comment", id);
            return toggle(likes, req, "comment", id, on);
        });
        // follow (is_concern 1) or unfollow (2) an author; answers the state now stored
        route("api/author/concern", req -> {
            int authorId = req.i("author_id", -1);
            if (req.userId != null && find("users", authorId) == null) {
                return err(-1, "用户不存在");
            }
            JsonObject o = toggle(concerns, req, "author", authorId, req.i("is_concern", 1) == 1);
            if (o.get("ret").getAsInt() == 0) {
                o.add("result", new JsonPrimitive(concerns.contains("author:" + authorId + ":" + req.userId) ? 1 : 2));
            }
            return o;
        });
        route("api/entity/like", req -> toggle(likes, req, req.s("type"), parseId(req.s("id")), req.i("status", 1) != 0));
        route("api/entity/collect", req -> toggle(collects, req, req.s("type"), parseId(req.s("id")), req.i("status", 1) != 0));
        route("api/collect/delete", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            int n = 0;
            for (String id : req.s("ids").split(",")) {
                if (collects.remove(req.s("type") + ":" + id.trim() + ":" + req.userId)) {
                    n++;
                }
            }
            return n == 0 ? err(-1, "没有可删除的收藏") : okMsg("已删除" + n + "项");
        });

        // -------- finds, topics, user posts
        route("api/find/list", req -> {
            String type = req.i("type", 0) == 0 ? "find" : "article";
            List<JsonObject> all = articles(type, null, req.s("tags"));
            if (req.i("sort", 0) == 1) {
                all.sort(Comparator.comparingInt((JsonObject a) -> num(a, "likeNum")).reversed());
            }
            return ok(page(all, req.i("page", 1), req.i("size", 10)));
        });
        route("api/find/skin", req -> ok(page(articles(null, null, req.s("tags")), req.i("page", 1), req.i("size", 6))));
        // an author's (KOL) articles and product comments, newest first
        route("api/author/articles", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject a : articles(null, null, null)) {
                if (num(a, "authorId") == req.i("author_id", 0)) {
                    all.add(a);
                }
            }
            JsonObject r = new JsonObject();
            r.add("result", page(all, req.i("page", 1), req.i("size", 10)).getAsJsonArray("list"));
            return ok(r);
        });
        // the practice home: banners, buttons and hot lists (topics), then a page of user parts
        route("api/practice/info", req -> {
            JsonObject r = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject b : rows("banners")) {
                banners.add(withUrls(b, "image", "redirectUrl"));
            }
            r.add("xxsBanners", banners);
            JsonArray buttons = new JsonArray();
            // {title, type, mid, id}: "9" opens the trials page, "1" an article and "5" a product by its mid
            String[][] entries = {{"福利社", "9", "", ""}, {"保湿榜单", "1", "a205", "205"}, {"人气精华", "5", "g101", "101"}};
            for (String[] e : entries) {
                JsonObject b = new JsonObject();
                b.addProperty("title", e[0]);
                JsonObject p = new JsonObject();
                p.addProperty("type", e[1]);
                p.addProperty("mid", e[2]);
                p.addProperty("id", e[3]);
                b.add("param", p);
                buttons.add(b);
            }
            r.add("xxsButton", buttons);
            JsonArray lists = new JsonArray();
            for (JsonObject a : articles("lists", null, null)) {
                JsonObject l = new JsonObject();
                l.addProperty("id", String.valueOf(num(a, "id")));
                l.addProperty("mid", str(a, "mid"));
                l.addProperty("type", "0");
                l.addProperty("title", str(a, "title"));
                l.addProperty("imageSrc", str(a, "imgSrc"));
                l.addProperty("hit_num", String.valueOf(num(a, "hitNum")));
                lists.add(l);
            }
            r.add("hostLists", lists);
            JsonArray parts = new JsonArray();
            for (JsonElement e : page(articles("user_part_lists", null, null), req.i("page", 1), req.i("size", 10)).getAsJsonArray("list")) {
                JsonObject a = entityView(req, e.getAsJsonObject());
                JsonObject u = new JsonObject();
                u.addProperty("nickname", str(a.getAsJsonObject("userInfo"), "nickname"));
                a.add("userBaseInfo", u);
                parts.add(a);
            }
            r.add("userParts", parts);
            return ok(r);
        });
        // tags for an article: the hot ones, and a search by name
        route("api/tag/hot", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : rows("tags")) {
                list.add(tagView(t));
            }
            return ok(list);
        });
        route("api/tag/search", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : rows("tags")) {
                if (str(t, "tagName").contains(req.s("keyword"))) {
                    all.add(tagView(t));
                }
            }
            return okList(page(all, req.i("page", 1), req.i("size", 20)));
        });
        // publish an article (type 1), a topic article (2, relate_id = the topic's tag, as the topic page's parentId) or a
        // trial report (3, relate_id = the trial)
        route("api/article/publish", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            if (req.s("title").trim().isEmpty() || req.s("details").trim().isEmpty()) {
                return err(-1, "标题和内容不能为空");
            }
            JsonObject a = new JsonObject();
            int id = nextId++;
            a.addProperty("id", id);
            a.addProperty("mid", "a" + id);
            int type = req.i("type", 1);
            a.addProperty("type", type == 3 ? "user_part_lists" : "article");
            a.addProperty("authorId", req.userId);
            a.addProperty("likeNum", 0);
            a.addProperty("commentNum", 0);
            a.addProperty("createStamp", now());
            if (type == 2) {
                a.addProperty("tagId", req.i("relate_id", 0));
                for (JsonObject topic : articles("lists", null, null)) {
                    if (num(topic, "tagId") == req.i("relate_id", 0)) {
                        a.addProperty("listsId", num(topic, "id"));
                    }
                }
            } else if (type == 3) {
                a.addProperty("applyId", req.i("relate_id", 0));
                a.addProperty("work", req.s("work"));
                a.addProperty("skin", req.s("skin"));
                a.addProperty("likeBrand", req.s("like_brand"));
                a.addProperty("userAnswer", req.s("user_answer"));
            }
            rows("articles").add(a);
            editArticle(req, a);
            JsonObject r = new JsonObject();
            r.addProperty("mid", str(a, "mid"));
            return ok(r);
        });
        route("api/article/edit", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            for (JsonObject a : rows("articles")) {
                if (str(a, "mid").equals(req.s("mid"))) {
                    if (num(a, "authorId") != req.userId) {
                        return err(-2, "只能编辑自己的文章");
                    }
                    editArticle(req, a);
                    JsonObject r = new JsonObject();
                    r.addProperty("mid", str(a, "mid"));
                    return ok(r);
                }
            }
            return err(-1, "文章不存在");
        });
        // the discovery feed's recommend tab: every article and find, newest first
        route("api/practice/recommend", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject a : articles(null, null, null)) {
                if ("article".equals(str(a, "type")) || "find".equals(str(a, "type"))) {
                    all.add(entityView(req, a));
                }
            }
            JsonObject r = new JsonObject();
            r.add("result", page(all, req.i("page", 1), req.i("size", 10)).getAsJsonArray("list"));
            return ok(r);
        });
        // articles by the authors the user follows, each as {map: article}
        route("api/focus/list", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject a : articles(null, null, null)) {
                boolean post = "article".equals(str(a, "type")) || "find".equals(str(a, "type"));
                if (post && concerns.contains("author:" + num(a, "authorId") + ":" + req.userId)) {
                    JsonObject o = new JsonObject();
                    o.add("map", entityView(req, a));
                    all.add(o);
                }
            }
            return okList(page(all, req.i("page", 1), req.i("size", 10)));
        });
        // recommended authors (those who wrote articles) other than the ids given, with the follow state (1 following, 2 not)
        route("api/kol/recommend", req -> {
            Set<String> exclude = new HashSet<>(Arrays.asList(req.s("exclude").split(",")));
            JsonArray list = new JsonArray();
            Set<Integer> seen = new HashSet<>();
            for (JsonObject a : articles(null, null, null)) {
                int uid = num(a, "authorId");
                if (uid == 0 || !seen.add(uid) || exclude.contains(String.valueOf(uid)) || list.size() >= req.i("size", 10)) {
                    continue;
                }
                JsonObject u = userInfoOf(uid);
                JsonObject author = new JsonObject();
                author.addProperty("id", uid);
                author.addProperty("nickname", str(u, "nickname"));
                author.addProperty("headimgurl", str(u, "headimgurl"));
                JsonObject item = new JsonObject();
                item.addProperty("isMore", 0);
                item.addProperty("isConcern", req.userId != null && concerns.contains("author:" + uid + ":" + req.userId) ? 1 : 2);
                item.add("author", author);
                list.add(item);
            }
            return ok(list);
        });
        // the articles a list showed: each one's hitNum goes up by one
        route("api/find/exposure", req -> {
            int n = 0;
            for (String id : req.s("ids").split(",")) {
                JsonObject a = id.trim().isEmpty() ? null : find("articles", parseId(id.trim()));
                if (a != null) {
                    a.addProperty("hitNum", num(a, "hitNum") + 1);
                    n++;
                }
            }
            return ok(new JsonPrimitive(n));
        });
        // articles under one tag (a topic's articles are those under its parentId tag), newest first
        route("api/tag/articles", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject a : articles(null, null, null)) {
                if (num(a, "tagId") == req.i("tag_id", 0) && ("article".equals(str(a, "type")) || "find".equals(str(a, "type")))) {
                    all.add(a);
                }
            }
            JsonObject r = new JsonObject();
            r.add("result", page(all, req.i("page", 1), req.i("size", 10)).getAsJsonArray("list"));
            return ok(r);
        });
        // an article by mid (or id): {entity, userBaseInfo, action, entityInfo, tags, stateComment}
        route("api/article/detail", req -> {
            JsonObject a = null;
            for (JsonObject o : rows("articles")) {
                if (req.s("mid").equals(str(o, "mid")) || (req.s("mid").isEmpty() && num(o, "id") == parseId(req.s("id")))) {
                    a = o;
                }
            }
            if (a == null) {
                return err(-1, "文章不存在");
            }
            String type = str(a, "type");
            int id = num(a, "id");
            // the page's bottom button: a shopping article's (cps_find) likes it (api/entity/like), any other
            // article's collects it (api/entity/collect, as an "article"); its state and count under action
            // and the count as the entity's likeNum
            boolean likePage = "cps_find".equals(type);
            String collectKey = "article:" + id + ":";
            int count = likePage ? num(a, "likeNum") + likeCount(type, id)
                    : (int) collects.stream().filter(k -> k.startsWith(collectKey)).count();
            boolean on = likePage ? liked(req, type, id) : req.userId != null && collects.contains(collectKey + req.userId);
            JsonObject r = new JsonObject();
            JsonObject entity = entityView(req, a);
            entity.addProperty("likeNum", count);
            r.add("entity", entity);
            JsonObject author = userInfoOf(num(a, "authorId"));
            author.addProperty("isConcern", req.userId != null && concerns.contains("author:" + num(a, "authorId") + ":" + req.userId) ? 1 : 0);
            r.add("userBaseInfo", author);
            JsonObject action = new JsonObject();
            action.addProperty("like", on ? 1 : 0);
            action.addProperty("likeNum", count);
            boolean commented = false;
            for (JsonObject c : commentsOf(type, id, 0)) {
                commented |= req.userId != null && num(c, "userId") == req.userId;
            }
            action.addProperty("isComment", commented ? 1 : 0);
            r.add("action", action);
            r.addProperty("entityInfo", str(a, "content"));
            // the article's tag (tagId, named by its tags text)
            JsonArray tags = new JsonArray();
            if (num(a, "tagId") > 0) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", num(a, "tagId"));
                tag.addProperty("title", str(a, "tags"));
                tags.add(tag);
            }
            r.add("tags", tags);
            r.addProperty("stateComment", commented ? 1 : 0);
            return ok(r);
        });
        route("api/topic/detail", req -> {
            for (JsonObject a : articles("lists", null, null)) {
                if (req.s("mid").equals(str(a, "mid"))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("parentId", num(a, "tagId"));
                    t.addProperty("title", str(a, "title"));
                    t.addProperty("imageSrc", str(a, "imgSrc"));
                    t.addProperty("content", str(a, "content"));
                    return ok(t);
                }
            }
            return err(-1, "话题不存在");
        });
        route("api/author/comments", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : rows("comments")) {
                if (num(c, "userId") == req.i("author_id", 0)) {
                    all.add(commentView(req, c));
                }
            }
            return ok(page(all, req.i("page", 1), req.i("size", 10)).getAsJsonArray("list"));
        });
        route("api/lists/list", req -> okList(page(articles("lists", null, null), req.i("page", 1), req.i("size", 20))));
        route("api/lists/userparts", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject a : articles("user_part_lists", null, null)) {
                if (num(a, "listsId") == req.i("id", 0)) {
                    all.add(a);
                }
            }
            // sort 1: most liked first (最热); 0: newest first (最新)
            if (req.i("sort", 1) == 1) {
                all.sort(Comparator.comparingInt((JsonObject a) -> num(a, "likeNum") + likeCount("user_part_lists", num(a, "id"))).reversed());
            } else {
                all.sort(Comparator.comparingLong((JsonObject a) -> a.has("createStamp") ? a.get("createStamp").getAsLong() : 0).reversed());
            }
            return okList(page(all, req.i("page", 1), req.i("size", 10)));
        });
        route("api/userpart/add", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            if (req.s("title").trim().isEmpty() || req.s("details").trim().isEmpty()) {
                return err(-1, "标题和内容不能为空");
            }
            JsonObject a = new JsonObject();
            int id = nextId++;
            a.addProperty("id", id);
            a.addProperty("mid", "u" + id);
            a.addProperty("type", "user_part_lists");
            a.addProperty("title", req.s("title"));
            a.addProperty("content", req.s("details"));
            a.addProperty("tags", req.s("tags"));
            a.addProperty("image", req.s("images"));
            a.addProperty("imgSrc", req.s("images"));
            a.addProperty("authorId", req.userId);
            a.addProperty("listsId", parseId(req.s("entity_id")));
            a.addProperty("likeNum", 0);
            a.addProperty("createStamp", now());
            rows("articles").add(a);
            JsonObject o = ok(a);
            o.addProperty("msg", "发布成功");
            return o;
        });
        route("api/userpart/update", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            JsonObject a = find("articles", parseId(req.s("id")));
            if (a == null || num(a, "authorId") != req.userId) {
                return err(-1, "只能修改自己的内容");
            }
            a.addProperty("title", req.s("title"));
            a.addProperty("content", req.s("details"));
            a.addProperty("tags", req.s("tags"));
            a.addProperty("image", req.s("images"));
            return okMsg("修改成功");
        });
        // skin topics of the user's four-letter skin category, newest first
        route("api/subject/list", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : rows("skin_subjects")) {
                if (t.getAsJsonArray("skins").contains(new JsonPrimitive(req.s("category")))) {
                    all.add(t);
                }
            }
            all.sort(Comparator.comparingLong((JsonObject t) -> t.get("createStamp").getAsLong()).reversed());
            return ok(page(all, req.i("page", 1), req.i("size", 10)));
        });

        // -------- compare
        route("api/compare/list", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : rows("compares")) {
                JsonObject o = c.deepCopy();
                JsonArray goods = new JsonArray();
                for (JsonElement gid : c.getAsJsonArray("goodsIds")) {
                    JsonObject g = find("goods", gid.getAsInt());
                    if (g != null) {
                        goods.add(goodsView(req, g));
                    }
                }
                o.add("goods", goods);
                o.addProperty("commentNum", commentsOf("compare", num(c, "id"), 0).size());
                o.addProperty("sid", String.valueOf(num(c, "id")));
                all.add(o);
            }
            // sort 0: hottest first (the square's "最热" tab), 1: newest first ("最新")
            if (req.i("sort", 0) == 0) {
                all.sort(Comparator.comparingInt((JsonObject o) -> num(o, "hot")).reversed());
            } else {
                all.sort(Comparator.comparingLong((JsonObject o) -> o.get("createStamp").getAsLong()).reversed());
            }
            return ok(page(all, req.i("page", 1), req.i("size", 10)));
        });
        route("api/compare/comments", req -> {
            req.params.put("type", "compare");
            req.params.put("id", req.s("compare_id"));
            // the compare page's bean reads the comments straight under result, total at the top
            JsonObject o = commentList.handle(req);
            return o.get("result").isJsonObject() ? okList(o.getAsJsonObject("result")) : o;
        });
        route("api/compare/goods_detail", req -> {
            JsonArray goods = new JsonArray();
            for (String mid : req.s("mids").split(",")) {
                for (JsonObject g : rows("goods")) {
                    if (mid.trim().equals(str(g, "mid"))) {
                        goods.add(goodsView(req, g));
                    }
                }
            }
            if (goods.size() < 2) {
                return err(-1, "请选择两款产品对比");
            }
            JsonObject r = new JsonObject();
            r.add("goods", goods);
            // the support counts and the user's own choice
            int cid1 = num(goods.get(0).getAsJsonObject(), "id");
            int cid2 = num(goods.get(1).getAsJsonObject(), "id");
            // the pair's comparison (made on first compare): its id is the sid that comments and support hang on
            JsonObject pair = null;
            for (JsonObject c : rows("compares")) {
                Set<Integer> ids = new HashSet<>();
                for (JsonElement e : c.getAsJsonArray("goodsIds")) {
                    ids.add(e.getAsInt());
                }
                if (ids.size() == 2 && ids.contains(cid1) && ids.contains(cid2)) {
                    pair = c;
                }
            }
            if (pair == null) {
                pair = new JsonObject();
                pair.addProperty("id", nextId++);
                pair.addProperty("title", str(goods.get(0).getAsJsonObject(), "title") + " VS " + str(goods.get(1).getAsJsonObject(), "title"));
                JsonArray ids = new JsonArray();
                ids.add(cid1);
                ids.add(cid2);
                pair.add("goodsIds", ids);
                pair.addProperty("hot", 0);
                pair.addProperty("createStamp", now());
                rows("compares").add(pair);
            }
            String sid = String.valueOf(num(pair, "id"));
            JsonObject entity = new JsonObject();
            entity.addProperty("sid", sid);
            entity.addProperty("cid1LikeNum", compareLikeCount(sid, cid1));
            entity.addProperty("cid2LikeNum", compareLikeCount(sid, cid2));
            r.add("entity", entity);
            JsonObject action = new JsonObject();
            action.addProperty("sid", sid);
            action.addProperty("cid1", cid1);
            action.addProperty("cid2", cid2);
            action.addProperty("clikeId", req.userId == null ? 0 : compareLikes.getOrDefault(sid + ":" + req.userId, 0));
            r.add("action", action);
            JsonArray info = new JsonArray();
            for (JsonElement g : goods) {
                JsonObject i = new JsonObject();
                // the goods bean here reads safety as a list of groups and the score as safetyNum
                JsonObject gv = g.getAsJsonObject().deepCopy();
                gv.addProperty("safetyNum", num(gv, "safety"));
                gv.add("safety", new JsonArray());
                // the picture the page shows for each goods, and its company: the brand's name
                gv.addProperty("imageLitimgSrc", picture(str(gv, "picture")));
                gv.addProperty("company", str(gv, "brandName"));
                i.add("goods", gv);
                // the share of its good comments, and its purchase channels
                i.addProperty("comment", goodShare(num(gv, "id")));
                i.add("entityAdCps", HomeRoutes.entityAdCps(this, num(gv, "id")));
                // its ingredients grouped as the goods detail sends them; each group's share of them
                // (the score's of 5) is the bar and ring the page draws
                i.add("composition", gv.get("composition"));
                SkinRoutes.addIngredientGroups(this, find("goods", num(gv, "id")), i);
                int total = gv.getAsJsonArray("composition").size();
                for (JsonElement e : i.getAsJsonArray("safety")) {
                    JsonObject row = e.getAsJsonObject();
                    float share = num(row, "id") == 1 ? Float.parseFloat(str(row, "num")) / 5 : (float) parseId(str(row, "num")) / total;
                    row.addProperty("percent", String.valueOf(Math.round(share * 100) / 100f));
                }
                info.add(i);
            }
            r.add("entityInfo", info);
            // entry 0: all ingredients (the page lists it behind 查看全部成分), then each use of either goods'
            // active ingredients, side by side
            JsonArray effectCompare = new JsonArray();
            Map<String, JsonArray[]> uses = new LinkedHashMap<>();
            uses.put("全部成分", new JsonArray[]{new JsonArray(), new JsonArray()});
            for (int k = 0; k < 2; k++) {
                for (JsonElement e : info.get(k).getAsJsonObject().getAsJsonObject("goods").getAsJsonArray("composition")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject title = new JsonObject();
                    title.addProperty("title", str(c, "title"));
                    uses.get("全部成分")[k].add(title);
                    if (num(c, "active") == 1) {
                        uses.computeIfAbsent(str(c, "usedTitle"), n -> new JsonArray[]{new JsonArray(), new JsonArray()})[k].add(title);
                    }
                }
            }
            for (Map.Entry<String, JsonArray[]> use : uses.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("title", use.getKey());
                JsonArray items = new JsonArray();
                for (JsonArray comps : use.getValue()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("val", comps.size() == 0 ? "无" : comps.size() + "种");
                    item.add("compostion", comps);
                    items.add(item);
                }
                row.add("compareGoodsItem", items);
                effectCompare.add(row);
            }
            r.add("effectCompare", effectCompare);
            JsonArray commentCompare = new JsonArray();
            for (JsonElement g : goods) {
                commentCompare.add(commentCompare(num(g.getAsJsonObject(), "id")));
            }
            r.add("commentCompare", commentCompare);
            return ok(r);
        });
        // support one product of a pair (goods_id empty: take the support back); answers the product now supported
        route("api/compare/like", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            String key = req.s("compare_id") + ":" + req.userId;
            int goodsId = req.i("goods_id", 0);
            if (goodsId == 0) {
                compareLikes.remove(key);
            } else {
                compareLikes.put(key, goodsId);
            }
            return ok(new JsonPrimitive(goodsId));
        });

        // -------- welfare (trial goods)
        route("api/apply/zero_goods", req -> {
            // Trials past applying (state 3 and on) are history; the others run now. Page 1
            // of the running ones also lists them as the quick-apply banner.
            boolean history = req.i("history", 0) == 1;
            List<JsonObject> trials = new ArrayList<>();
            for (JsonObject a : applyViews(req, articles("apply_goods", null, null))) {
                boolean ended = num(a, "activeState") >= 3;
                if (ended == history) {
                    trials.add(a);
                }
            }
            JsonObject paged = page(trials, req.i("page", 1), req.i("size", 10));
            JsonObject o = new JsonObject();
            o.addProperty("total", trials.size());
            o.add("evaluaTrialList", paged.get("list"));
            JsonArray quick = new JsonArray();
            if (!history && req.i("page", 1) == 1) {
                for (JsonObject a : trials) {
                    quick.add(a);
                }
            }
            o.add("applyGoodsList", quick);
            return ok(o);
        });
        route("api/apply/list", req -> {
            List<JsonObject> trials = applyViews(req, articles("apply_goods", null, null));
            // each row's state also under entity, where the list reads it (its bean is the detail's)
            for (JsonObject o : trials) {
                JsonObject e = new JsonObject();
                e.addProperty("id", num(o, "id"));
                e.addProperty("activeState", num(o, "activeState"));
                e.addProperty("applyEndTime", num(o, "applyEndTime"));
                o.add("entity", e);
            }
            return okList(page(trials, req.i("page", 1), req.i("size", 10)));
        });
        route("api/apply/mine", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            // newest first; offset is the id of the last application already shown (0 = first batch)
            int offset = req.i("offset", 0);
            int size = req.i("size", 10);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject ap : rows("applications")) {
                if (num(ap, "userId") == req.userId) {
                    mine.add(ap);
                }
            }
            mine.sort(Comparator.comparingInt((JsonObject ap) -> num(ap, "id")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject ap : mine) {
                JsonObject a = find("articles", num(ap, "applyId"));
                if (a == null || (offset > 0 && num(ap, "id") >= offset) || list.size() >= size) {
                    continue;
                }
                JsonObject action = new JsonObject();
                action.addProperty("id", num(ap, "id"));
                action.addProperty("userId", num(ap, "userId"));
                action.addProperty("entityId", num(ap, "applyId"));
                action.addProperty("createStamp", num(ap, "createStamp"));
                action.addProperty("state", num(ap, "status"));
                action.addProperty("stateDesc", num(ap, "status") == 2 ? "已中奖" : trialState(a) >= 5 ? "未中奖" : "已申请");
                JsonObject item = new JsonObject();
                item.add("action", action);
                // this list's entity reads type as a number, not the row's "apply_goods"
                JsonObject entity = applyViews(req, List.of(a)).get(0);
                entity.addProperty("type", 0);
                item.add("entity", entity);
                list.add(item);
            }
            JsonObject o = ok(list);
            o.addProperty("total", mine.size());
            return o;
        });
        route("api/apply/goods", req -> {
            JsonObject a = find("articles", parseId(req.s("id")));
            if (a == null || !"apply_goods".equals(str(a, "type"))) {
                return err(-1, "活动不存在");
            }
            // {entity, action}: the trial; the user's like and application
            JsonObject e = applyViews(req, List.of(a)).get(0);
            JsonObject action = new JsonObject();
            action.addProperty("like", num(e, "isLike"));
            action.addProperty("likeNum", num(e, "likeNum"));
            action.addProperty("apply", num(e, "isApply"));
            action.addProperty("applyNum", num(e, "applyNum"));
            JsonObject r = new JsonObject();
            r.add("entity", e);
            r.add("action", action);
            return ok(r);
        });
        // the rating questionnaire of a trial report: one per product of the trial, every score still 0
        route("api/apply/questions", req -> {
            JsonObject a = find("articles", parseId(req.s("id")));
            if (a == null || !"apply_goods".equals(str(a, "type"))) {
                return err(-1, "活动不存在");
            }
            JsonArray list = new JsonArray();
            JsonObject q = new JsonObject();
            q.addProperty("id", num(a, "id"));
            q.addProperty("goodsId", num(a, "goodsId"));
            q.addProperty("totalScore", 0);
            JsonArray questions = new JsonArray();
            String[] titles = {"保湿效果", "使用肤感", "性价比"};
            for (int k = 0; k < titles.length; k++) {
                JsonObject one = new JsonObject();
                one.addProperty("id", k + 1);
                one.addProperty("title", titles[k]);
                one.addProperty("score", 0);
                questions.add(one);
            }
            q.add("questionList", questions);
            list.add(q);
            return ok(list);
        });
        // the trial reports (user parts) written for one trial, newest first
        route("api/apply/user_parts", req -> {
            int id = parseId(req.s("id"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject a : articles(null, null, null)) {
                if (num(a, "applyId") == id && id > 0) {
                    JsonObject o = entityView(req, a);
                    JsonObject author = userInfoOf(num(a, "authorId"));
                    o.addProperty("author", str(author, "nickname"));
                    o.addProperty("authorHeaderImage", str(author, "headimgurl"));
                    JsonArray details = new JsonArray();
                    JsonObject d = new JsonObject();
                    d.addProperty("content", str(a, "content"));
                    details.add(d);
                    o.add("userPartDetails", details);
                    all.add(o);
                }
            }
            return okList(page(all, req.i("page", 1), req.i("size", 10)));
        });
        // applicants of one trial in a given state (2: chosen, report still to hand in), as a plain list
        route("api/apply/user_list", req -> {
            int id = parseId(req.s("id"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject ap : rows("applications")) {
                if (num(ap, "applyId") == id && num(ap, "status") == req.i("status", 0)) {
                    all.add(userInfoOf(num(ap, "userId")));
                }
            }
            return okList(page(all, req.i("page", 1), req.i("size", 20)));
        });
        route("api/apply/users", req -> {
            int id = parseId(req.s("id"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject ap : rows("applications")) {
                if (num(ap, "applyId") == id) {
                    all.add(userInfoOf(num(ap, "userId")));
                }
            }
            return ok(page(all, req.i("page", 1), req.i("size", 20)).get("list"));
        });
        route("api/apply/apply", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            int id = parseId(req.s("id"));
            JsonObject a = find("articles", id);
            if (a == null || !"apply_goods".equals(str(a, "type"))) {
                return err(-1, "活动不存在");
            }
            if (application(req, id) != null) {
                return err(-2, "你已经申请过了");
            }
            if (trialState(a) != 1) {
                return err(-4, "申请已结束");
            }
            if (rows("applications").stream().filter(ap -> num(ap, "applyId") == id).count() >= num(a, "num")) {
                return err(-5, "名额已满");
            }
            JsonObject u = me(req);
            JsonArray addresses = u.has("userAddressInfos") ? u.getAsJsonArray("userAddressInfos") : new JsonArray();
            if (addresses.size() == 0) {
                return err(-3, "请先填写收货地址");
            }
            JsonObject ap = new JsonObject();
            ap.addProperty("id", nextId++);
            ap.addProperty("applyId", id);
            ap.addProperty("userId", req.userId);
            ap.addProperty("status", 0);
            ap.addProperty("createStamp", now());
            rows("applications").add(ap);
            return okMsg("申请成功");
        });

        // -------- skin
        route("api/skin/manager", req -> {
            JsonObject u = me(req);
            JsonObject r = new JsonObject();
            JsonObject skin = new JsonObject();
            String result = req.s("skin").isEmpty() ? (u == null ? "" : str(u, "result")) : req.s("skin");
            skin.addProperty("category", result);
            skin.addProperty("tags", result.isEmpty() ? "" : "保湿");
            skin.addProperty("title", result.isEmpty() ? "还没有测试肤质" : "你的肤质：" + result);
            r.add("skin", skin);
            return ok(r);
        });
        route("api/skin/set", req -> {
            JsonObject u = me(req);
            if (u == null) {
                return needLogin();
            }
            String key = req.s("key");
            if (key.isEmpty()) {
                return err(-1, "参数错误");
            }
            JsonObject levels = u.has("skinLevels") ? u.getAsJsonObject("skinLevels") : new JsonObject();
            levels.addProperty(key, req.i("level", 0));
            u.add("skinLevels", levels);
            return ok(publicUser(u));
        });
        route("api/skin_goods/category_save", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            if (req.s("name").trim().isEmpty()) {
                return err(-1, "分类名称不能为空");
            }
            JsonObject c = find("skin_categories", parseId(req.s("id")));
            if (c == null) {
                c = new JsonObject();
                c.addProperty("id", nextId++);
                c.addProperty("userId", req.userId);
                rows("skin_categories").add(c);
            }
            c.addProperty("name", req.s("name").trim());
            c.addProperty("pid", parseId(req.s("pid")));
            return okMsg("保存成功");
        });
        route("api/skin_goods/category_delete", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            int id = parseId(req.s("id"));
            boolean removed = rows("skin_categories").removeIf(c -> num(c, "id") == id && num(c, "userId") == req.userId);
            return removed ? okMsg("已删除") : err(-1, "分类不存在");
        });

        // -------- feedback, corrections, messages, uploads, share
        route("api/feedback/submit", req -> {
            if (req.s("content").trim().isEmpty() && req.s("desc_id").isEmpty()) {
                return err(-1, "请填写反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", nextId++);
            f.addProperty("userId", req.userId == null ? 0 : req.userId);
            for (String k : new String[]{"action_name", "action", "action_id", "desc_id", "content", "images", "link"}) {
                f.addProperty(k, req.s(k));
            }
            rows("feedback").add(f);
            return okMsg("感谢你的反馈");
        });
        route("api/goods/complement", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            // as the form: the title (standard) and the first two photos are required, the barcode (name) is not
            if (req.s("standard").trim().isEmpty() || req.s("img1").isEmpty() || req.s("img2").isEmpty()) {
                return err(-1, "请填写产品名称并上传前两张图片");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", nextId++);
            f.addProperty("userId", req.userId);
            for (String k : new String[]{"name", "img1", "img2", "img3", "standard", "source", "standard_en_name", "upc", "record_id"}) {
                f.addProperty(k, req.s(k));
            }
            rows("complements").add(f);
            return okMsg("提交成功");
        });
        route("api/goods/image", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            JsonObject g = find("goods", parseId(req.s("id")));
            if (g == null || req.s("image").isEmpty()) {
                return err(-1, "参数错误");
            }
            JsonObject f = new JsonObject();
            f.addProperty("goodsId", num(g, "id"));
            f.addProperty("image", req.s("image"));
            f.addProperty("userId", req.userId);
            rows("goods_images").add(f);
            return okMsg("提交成功");
        });
        // authors (users who wrote articles) and the tags of their articles
        route("api/kol/tags", req -> {
            Set<String> names = new java.util.LinkedHashSet<>();
            for (JsonObject a : rows("articles")) {
                if (a.has("authorId")) {
                    for (String t : str(a, "tags").split(",")) {
                        if (!t.trim().isEmpty()) {
                            names.add(t.trim());
                        }
                    }
                }
            }
            JsonArray tags = new JsonArray();
            int i = 1;
            for (String n : names) {
                JsonObject t = new JsonObject();
                t.addProperty("id", String.valueOf(i++));
                t.addProperty("name", n);
                tags.add(t);
            }
            return ok(tags);
        });
        route("api/kol/list", req -> {
            String tag = req.s("tag");
            List<JsonObject> kols = new ArrayList<>();
            for (JsonObject u : rows("users")) {
                int uid = num(u, "id");
                int count = 0;
                boolean tagged = tag.isEmpty();
                for (JsonObject a : rows("articles")) {
                    if (a.has("authorId") && num(a, "authorId") == uid) {
                        count++;
                        tagged |= java.util.Arrays.asList(str(a, "tags").split(",")).contains(tag);
                    }
                }
                if (count == 0 || !tagged) {
                    continue;
                }
                JsonObject info = userInfoOf(uid);
                info.addProperty("articleNum", count);
                JsonObject map = new JsonObject();
                map.add("userInfo", info);
                JsonObject k = new JsonObject();
                k.add("map", map);
                k.addProperty("follow", req.userId != null && concerns.contains("author:" + uid + ":" + req.userId));
                kols.add(k);
            }
            return ok(page(kols, req.i("page", 1), req.i("size", 10)));
        });
        route("api/author/info", req -> {
            int authorId = req.i("author_id", -1);
            JsonObject u = find("users", authorId);
            if (u == null) {
                return err(-1, "用户不存在");
            }
            JsonObject info = userInfoOf(authorId);
            info.addProperty("descz", u.has("descz") ? str(u, "descz") : "");
            int fans = 0;
            for (String k : concerns) {
                if (k.startsWith("author:" + authorId + ":")) {
                    fans++;
                }
            }
            info.addProperty("fansNum", fans);
            long likes = 0;
            for (JsonObject a : rows("articles")) {
                if (a.has("authorId") && num(a, "authorId") == authorId) {
                    likes += num(a, "likeNum");
                }
            }
            info.addProperty("kolLikeNum", likes);
            info.addProperty("isConcern", req.userId != null && concerns.contains("author:" + authorId + ":" + req.userId) ? 1 : 2);
            JsonObject r = new JsonObject();
            r.add("authorInfo", info);
            return ok(r);
        });
        route("api/author/finds", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject a : articles(null, null, null)) {
                if (a.has("authorId") && num(a, "authorId") == req.i("author_id", 0)) {
                    all.add(a);
                }
            }
            return ok(page(all, req.i("page", 1), req.i("size", 10)));
        });
        // compares by the category of their goods
        route("api/compare/tags", req -> {
            Map<Integer, String> cats = new LinkedHashMap<>();
            for (JsonObject c : rows("compares")) {
                for (JsonElement gid : c.getAsJsonArray("goodsIds")) {
                    JsonObject g = find("goods", gid.getAsInt());
                    if (g != null) {
                        cats.putIfAbsent(num(g, "categoryId"), str(g, "category"));
                    }
                }
            }
            JsonArray tags = new JsonArray();
            for (Map.Entry<Integer, String> e : cats.entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("id", String.valueOf(e.getKey()));
                t.addProperty("name", e.getValue());
                tags.add(t);
            }
            return ok(tags);
        });
        route("api/compare/hall", req -> {
            int cat = req.i("category_id", 0);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : rows("compares")) {
                JsonObject o = c.deepCopy();
                JsonArray goods = new JsonArray();
                boolean inCat = cat == 0;
                for (JsonElement gid : c.getAsJsonArray("goodsIds")) {
                    JsonObject g = find("goods", gid.getAsInt());
                    if (g != null) {
                        goods.add(goodsView(req, g));
                        inCat |= num(g, "categoryId") == cat;
                    }
                }
                if (!inCat) {
                    continue;
                }
                o.add("goods", goods);
                o.addProperty("commentNum", commentsOf("compare", num(c, "id"), 0).size());
                all.add(o);
            }
            all.sort(Comparator.comparingLong((JsonObject o) -> o.get("createStamp").getAsLong()).reversed());
            return ok(page(all, req.i("page", 1), req.i("size", 10)));
        });
        route("api/composition/goods_categories", req -> {
            // the categories of the goods with the ingredient (the screen puts "全部" first itself); type 1 filters by category
            JsonArray cats = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject g : rows("goods")) {
                boolean has = false;
                for (JsonElement c : g.getAsJsonArray("compositionIds")) {
                    has |= c.getAsInt() == req.i("composition_id", -1);
                }
                if (has && seen.add(str(g, "categoryId"))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", str(g, "categoryId"));
                    t.addProperty("name", str(g, "category"));
                    t.addProperty("type", "1");
                    cats.add(t);
                }
            }
            return ok(cats);
        });
        route("api/search/suggest", req -> {
            String kw = req.s("keyword").trim();
            JsonObject o = new JsonObject();
            o.addProperty("input", kw);
            JsonArray results = new JsonArray();
            if (!kw.isEmpty()) {
                Map<String, Integer> words = new LinkedHashMap<>();
                words.put(kw, 0);
                for (JsonObject g : rows("goods")) {
                    if (matches(g, kw, "title", "alias", "titleEn", "category")) {
                        words.merge(kw, 1, Integer::sum);
                        if (str(g, "title").contains(kw)) {
                            words.merge(str(g, "title"), 1, Integer::sum);
                        }
                    }
                }
                for (JsonObject b : rows("brands")) {
                    if (str(b, "name").equals(kw) || str(b, "nameEn").equalsIgnoreCase(kw)) {
                        o.addProperty("brandId", num(b, "id"));
                    } else if (str(b, "name").contains(kw)) {
                        words.merge(str(b, "name"), 1, Integer::sum);
                    }
                }
                for (JsonObject c : rows("compositions")) {
                    if (str(c, "title").contains(kw) || str(c, "name").contains(kw)) {
                        o.addProperty("compositionExists", true);
                        JsonObject hot = new JsonObject();
                        hot.addProperty("id", num(c, "id"));
                        hot.addProperty("title", str(c, "title").isEmpty() ? str(c, "name") : str(c, "title"));
                        o.add("hotComposition", hot);
                        break;
                    }
                }
                o.addProperty("articleExists", !articles(null, kw, null).isEmpty());
                for (Map.Entry<String, Integer> w : words.entrySet()) {
                    JsonObject t = new JsonObject();
                    t.addProperty("keyword", w.getKey());
                    t.addProperty("keywordWithoutQualifier", w.getKey());
                    t.addProperty("searchNum", w.getValue());
                    results.add(t);
                }
            }
            o.add("results", results);
            return ok(o);
        });
        route("api/message/broadcast", req -> {
            List<JsonObject> all = new ArrayList<>(rows("broadcasts"));
            all.sort((a, b) -> Long.compare(b.get("createStamp").getAsLong(), a.get("createStamp").getAsLong()));
            return ok(page(all, req.i("page", 1), req.i("size", 10)));
        });
        route("api/message/list", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            // Replies to the user's comments and comments on the user's articles become comment
            // messages, each once: a deleted message stays deleted.
            for (JsonObject c : rows("comments")) {
                if (num(c, "userId") == req.userId) {
                    continue;
                }
                JsonObject parent = num(c, "pid") > 0 ? find("comments", num(c, "pid")) : null;
                JsonObject article = "goods".equals(str(c, "type")) ? null : find("articles", num(c, "entityId"));
                boolean toMe = parent != null && num(parent, "userId") == req.userId
                        || parent == null && article != null && article.has("authorId") && num(article, "authorId") == req.userId;
                String key = req.userId + ":" + num(c, "id");
                if (!toMe || !messageKeys.add(key)) {
                    continue;
                }
                JsonObject m = userInfoOf(num(c, "userId"));
                m.addProperty("id", num(c, "id"));
                m.addProperty("userId", req.userId);
                m.addProperty("kind", "comment");
                m.addProperty("content", str(c, "content"));
                m.addProperty("targetTitle", article == null ? "" : str(article, "title"));
                m.addProperty("targetType", str(c, "type"));
                m.addProperty("targetId", num(c, "entityId"));
                m.addProperty("createStamp", c.get("createStamp").getAsLong());
                rows("messages").add(m);
            }
            // Likes and collects by others on the user's comments and articles become like
            // messages, each once.
            List<String> marks = new ArrayList<>(likes);
            marks.addAll(collects);
            for (String k : marks) {
                String[] p = k.split(":");
                boolean comment = "comment".equals(p[0]);
                JsonObject target = comment ? find("comments", Integer.parseInt(p[1]))
                        : Set.of("article", "find", "lists").contains(p[0]) ? find("articles", Integer.parseInt(p[1])) : null;
                String owner = target == null ? "" : comment ? str(target, "userId") : str(target, "authorId");
                if (!owner.equals(String.valueOf(req.userId)) || p[2].equals(owner) || !messageKeys.add(req.userId + ":" + k)) {
                    continue;
                }
                JsonObject m = userInfoOf(Integer.parseInt(p[2]));
                m.addProperty("id", nextId++);
                m.addProperty("userId", req.userId);
                m.addProperty("kind", "like");
                m.addProperty("targetTitle", str(target, comment ? "content" : "title"));
                m.addProperty("targetType", p[0]);
                m.addProperty("targetId", Integer.parseInt(p[1]));
                m.addProperty("createStamp", System.currentTimeMillis());
                rows("messages").add(m);
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : rows("messages")) {
                if (num(m, "userId") == req.userId && req.s("type").equals(str(m, "kind"))) {
                    mine.add(m);
                }
            }
            mine.sort((a, b) -> Long.compare(b.get("createStamp").getAsLong(), a.get("createStamp").getAsLong()));
            return ok(page(mine, req.i("page", 1), req.i("size", 10)).get("list"));
        });
        route("api/message/delete", req -> {
            if (req.userId == null) {
                return needLogin();
            }
            Set<String> ids = new HashSet<>(List.of(req.s("ids").split(",")));
            boolean removed = rows("messages").removeIf(m -> num(m, "userId") == req.userId && ids.contains(str(m, "id")));
            return removed ? okMsg("已删除") : err(-1, "消息不存在");
        });
        route("api/upload", req -> {
            if (req.s("filename").isEmpty()) {
                return err(-1, "没有文件");
            }
            JsonObject f = new JsonObject();
            int id = nextId++;
            f.addProperty("id", id);
            f.addProperty("name", req.s("filename"));
            f.addProperty("size", req.i("filesize", 0));
            String url = keepUpload(id, req);
            f.addProperty("url", url);
            f.addProperty("image", url);
            f.addProperty("src", url);
            f.addProperty("type", req.s("type"));
            f.addProperty("dir", req.s("dir"));
            rows("uploads").add(f);
            return ok(f);
        });
        route("api/ocr", req -> {
            // Text recognition: the picture is kept like any upload and read by tesseract; its
            // lines of text are the recognised words ("[]" when it holds none).
            if (req.s("filename").isEmpty()) {
                return err(-1, "没有文件");
            }
            List<String> lines = recognise(req.file);
            JsonArray words = new JsonArray();
            lines.forEach(words::add);
            JsonObject r = new JsonObject();
            r.addProperty("ocrContent", String.join("\n", lines));
            r.addProperty("ocrStr", words.toString());
            r.addProperty("imageSrc", keepUpload(nextId++, req));
            return ok(r);
        });
        route("api/goods/ocr_search", req -> {
            // {total, rows, items}: goods and health products whose title, alias or brand holds one of
            // the recognised words (a JSON array or comma-separated words), by hotness; tname names the table.
            List<String> words = new ArrayList<>();
            for (String w : req.s("words").replaceAll("[\\[\\]\"]", "").split("[,，\\s]+")) {
                if (!w.trim().isEmpty()) {
                    words.add(w.trim());
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (String tname : new String[] {"goods", "health_products"}) {
                for (JsonObject g : rows(tname)) {
                    JsonObject brand = find("brands", num(g, "brandId"));
                    String text = str(g, "title") + " " + str(g, "alias") + " " + (brand == null ? "" : str(brand, "name") + " " + str(brand, "nameEn"));
                    for (String w : words) {
                        if (text.contains(w)) {
                            // The OCR list's items carry snake_case fields and a numeric category.
                            JsonObject o = new JsonObject();
                            o.addProperty("id", num(g, "id"));
                            o.addProperty("mid", str(g, "mid"));
                            o.addProperty("title", str(g, "title"));
                            o.addProperty("alias", str(g, "alias"));
                            o.addProperty("image", str(g, "image"));
                            o.addProperty("imageSrc", str(g, "imageSrc"));
                            o.addProperty("price", str(g, "price"));
                            o.addProperty("category", num(g, "categoryId"));
                            o.addProperty("brand_id", num(g, "brandId"));
                            o.addProperty("tname", tname);
                            o.addProperty("grade", g.has("score") ? g.get("score").getAsDouble() : g.has("grade") ? g.get("grade").getAsDouble() : 0);
                            o.addProperty("comment_num", commentsOf(tname, num(g, "id"), 0).size());
                            o.addProperty("hot", num(g, "hot"));
                            found.add(o);
                            break;
                        }
                    }
                }
            }
            found.sort(Comparator.comparingInt((JsonObject g) -> num(g, "hot")).reversed());
            JsonObject o = page(found, req.i("page", 1), req.i("size", 10));
            o.addProperty("rows", o.getAsJsonArray("items").size());
            return ok(o);
        });
        route("api/share/info", req -> {
            JsonObject r = new JsonObject();
            String id = req.s("id");
            r.addProperty("title", "分享");
            r.addProperty("description", "来自花语集的分享");
            r.addProperty("imageSrc", "");
            r.addProperty("url", url("h5/share?type=" + req.s("type") + "&id=" + id));
            JsonObject a = find("articles", parseId(id));
            if (a != null) {
                r.addProperty("title", str(a, "title"));
                r.addProperty("description", str(a, "content"));
            }
            return ok(r);
        });
        route("api/app/init_info", req -> {
            JsonObject r = new JsonObject();
            JsonArray hot = new JsonArray();
            for (JsonObject t : rows("tags")) {
                JsonObject k = new JsonObject();
                k.addProperty("id", num(t, "tagId"));
                k.addProperty("name", str(t, "tagName"));
                hot.add(k);
            }
            r.add("hotKeyWords", hot);
            // the tags a post can carry (ChooseTagActivity)
            JsonArray partTags = new JsonArray();
            for (JsonObject t : rows("tags")) {
                JsonObject k = new JsonObject();
                k.addProperty("id", num(t, "tagId"));
                k.addProperty("title", str(t, "tagName"));
                partTags.add(k);
            }
            r.add("userPartListsTag", partTags);
            // whether the my tab offers the certification entry (open "1") and must have it filled (mandatory "1")
            r.add("authentication", setting("authentication"));
            return ok(r);
        });
        route("api/user/push_switches", req -> {
            JsonObject u = me(req);
            if (u == null) {
                return needLogin();
            }
            JsonObject umeng = u.has("umeng") ? u.getAsJsonObject("umeng") : new JsonObject();
            for (String k : new String[]{"collection", "comment", "expire", "like", "reply"}) {
                if (req.params.containsKey(k)) {
                    umeng.addProperty(k, req.i(k, 0) == 1 ? 1 : 0);
                } else if (!umeng.has(k)) {
                    umeng.addProperty(k, 1);
                }
            }
            u.add("umeng", umeng);
            JsonObject r = new JsonObject();
            r.add("umeng", umeng);
            return ok(r);
        });
        route("api/promote/record", req -> {
            if (req.s("pid").isEmpty()) {
                return err(-1, "参数错误");
            }
            JsonObject p = new JsonObject();
            p.addProperty("pid", req.s("pid"));
            p.addProperty("key", req.s("key"));
            p.addProperty("uuid", req.s("uuid"));
            rows("promotes").add(p);
            return okMsg("ok");
        });
    }

    int compareLikeCount(String sid, int goodsId) {
        int n = 0;
        for (Map.Entry<String, Integer> e : compareLikes.entrySet()) {
            if (e.getKey().startsWith(sid + ":") && e.getValue() == goodsId) {
                n++;
            }
        }
        return n;
    }

    JsonObject tagView(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(t, "tagId"));
        o.addProperty("name", str(t, "tagName"));
        return o;
    }

    /** title, content, cover and tags (comma-separated tag ids; the first one is the article's tag) */
    void editArticle(Req req, JsonObject a) {
        a.addProperty("title", req.s("title"));
        a.addProperty("content", req.s("details"));
        a.addProperty("imgSrc", req.s("image"));
        a.addProperty("image", req.s("image"));
        StringBuilder names = new StringBuilder();
        for (String id : req.s("tags").split(",")) {
            for (JsonObject t : rows("tags")) {
                if (!id.trim().isEmpty() && num(t, "tagId") == parseId(id.trim())) {
                    if (names.length() == 0 && !a.has("tagId")) {
                        a.addProperty("tagId", num(t, "tagId"));
                    }
                    names.append(names.length() == 0 ? "" : ",").append(str(t, "tagName"));
                }
            }
        }
        a.addProperty("tags", names.toString());
    }

    List<JsonObject> applyViews(Req req, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            JsonObject o = entityView(req, a);
            int id = num(a, "id");
            int applied = 0;
            boolean mine = false;
            for (JsonObject ap : rows("applications")) {
                if (num(ap, "applyId") == id) {
                    applied++;
                    mine |= req.userId != null && num(ap, "userId") == req.userId;
                }
            }
            o.addProperty("applyNum", applied);
            o.addProperty("isApply", mine ? 1 : 0);
            // its places, end of applying, report deadline and state, as the seed gives them
            o.addProperty("prizeNum", num(a, "num"));
            o.addProperty("goodsNum", num(a, "num"));
            o.addProperty("applyEndTime", num(a, "applyEndTime"));
            o.addProperty("lastUserPartTime", num(a, "lastUserPartTime"));
            o.addProperty("activeState", trialState(a));
            o.addProperty("activeStateDesc", TRIAL_STATES[trialState(a)]);
            out.add(o);
        }
        return out;
    }

    static final String[] TRIAL_STATES = {"", "申请中", "即将开始", "活动已结束", "名单筛选中", "名单已公布", "提交报告中", "已发货"};

    /** A trial's state (activeState in the seed); applying (1) ends at its applyEndTime, then the winners are chosen (4). */
    int trialState(JsonObject a) {
        int state = num(a, "activeState");
        return state == 1 && now() >= num(a, "applyEndTime") ? 4 : state;
    }

    /** The signed-in user's application to a trial, or null. */
    JsonObject application(Req req, int trialId) {
        for (JsonObject ap : rows("applications")) {
            if (req.userId != null && num(ap, "applyId") == trialId && num(ap, "userId") == req.userId) {
                return ap;
            }
        }
        return null;
    }


    JsonObject sendCode(Req req) {
        String account = req.s("account");
        int type = req.i("type", 0);
        if (!account.contains("@") && !account.matches("\\d{5,15}")) {
            return err(-1, "手机号或邮箱格式不正确");
        }
        // type 0 注册：账号不能已存在；1 找回密码：账号必须存在
        if (type == 0 && findUser(account) != null) {
            return err(-2, "该账号已注册");
        }
        if (type == 1 && findUser(account) == null) {
            return err(-3, "账号不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code + ":" + type);
        System.out.println("[stub " + (account.contains("@") ? "mail" : "sms") + "] code for " + account + ": " + code);
        return okMsg("验证码已发送");
    }

    JsonObject me(Req req) {
        return req.userId == null ? null : find("users", req.userId);
    }

    boolean codeMatches(String account, String code) {
        String stored = codes.get(account);
        return stored != null && code != null && !code.isEmpty() && stored.startsWith(code + ":");
    }

    JsonObject editUser(Req req, String... fields) {
        JsonObject u = me(req);
        if (u == null) {
            return needLogin();
        }
        if (req.params.containsKey("nickname") && req.s("nickname").trim().isEmpty()) {
            return err(-1, "昵称不能为空");
        }
        for (String f : fields) {
            if (req.params.containsKey(f)) {
                String v = req.s(f);
                if (f.equals("sex") || f.equals("age")) {
                    u.addProperty(f, parseId(v));
                } else {
                    u.addProperty(f, v);
                }
            }
        }
        JsonObject o = ok(publicUser(u));
        o.addProperty("msg", "保存成功");
        return o;
    }

    JsonObject bindAccount(Req req, String field, String value, String tel) {
        JsonObject u = me(req);
        if (u == null) {
            return needLogin();
        }
        if (!codeMatches(value, req.s("vcode"))) {
            return err(-1, "验证码错误");
        }
        JsonObject other = findUser(value);
        if (other != null && other != u) {
            return err(-2, "该账号已被其他用户绑定");
        }
        codes.remove(value);
        u.addProperty(field, value);
        if (tel != null && !tel.isEmpty()) {
            u.addProperty("tel", tel);
        }
        JsonObject o = ok(publicUser(u));
        o.addProperty("msg", "绑定成功");
        return o;
    }

    // ---------------------------------------------------------------- home (start path)

    /** Rows of the home table (stubs/server/data/home.json) for one place of the home page. */
    List<JsonObject> homeRows(String place) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows("home")) {
            if (place.equals(str(o, "place"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A copy of a seed row with these fields (paths of this server) made absolute, as url does. */
    JsonObject withUrls(JsonObject row, String... keys) {
        JsonObject o = row.deepCopy();
        for (String k : keys) {
            if (o.has(k)) {
                o.addProperty(k, url(str(o, k)));
            }
        }
        return o;
    }

    /** The recommend list: articles, newest first, as {id, type, title, image, mid, url, likeNum, userName, headimgurl}; each opens
     *  as an article ("1") by its mid. */
    List<JsonObject> homeWaterfall() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : rows("articles")) {
            JsonObject r = new JsonObject();
            r.addProperty("id", num(a, "id"));
            r.addProperty("type", "1");
            r.addProperty("title", str(a, "title"));
            r.addProperty("image", str(a, "imgSrc"));
            r.addProperty("mid", str(a, "mid"));
            r.addProperty("url", "");
            r.addProperty("likeNum", num(a, "likeNum") + likeCount("article", num(a, "id")));
            r.addProperty("userName", userName(num(a, "authorId")));
            r.addProperty("headimgurl", "");
            r.addProperty("createStamp", a.has("createStamp") ? a.get("createStamp").getAsLong() : 0);
            all.add(r);
        }
        all.sort(Comparator.comparingLong((JsonObject r) -> r.get("createStamp").getAsLong()).reversed());
        return all;
    }

    JsonArray homePage(int page, int size) {
        return page(homeWaterfall(), page, size).getAsJsonArray("list");
    }

    /** PK counts and the side the signed-in user supports ("purple", "blue" or ""). */
    JsonObject pkSupport(Req req, int activityId) {
        JsonObject r = new JsonObject();
        int purple = 0;
        int blue = 0;
        String mine = "";
        for (JsonObject v : rows("pk_votes")) {
            if (num(v, "activityId") != activityId) {
                continue;
            }
            if ("purple".equals(str(v, "side"))) {
                purple++;
            } else {
                blue++;
            }
            if (req.userId != null && num(v, "userId") == req.userId) {
                mine = str(v, "side");
            }
        }
        r.addProperty("purpleSupportNum", String.valueOf(purple));
        r.addProperty("blueSupportNum", String.valueOf(blue));
        r.addProperty("support", mine);
        return r;
    }

    private void registerHomeRoutes() {
        route("api/app/open_app", req -> {
            // {userInfo, initUpdate, checkVersion}: the signed-in user (null when signed out) and the
            // version of the init data, which changes when the tables behind it change.
            JsonObject r = new JsonObject();
            JsonObject u = me(req);
            r.add("userInfo", u == null ? JsonNull.INSTANCE : publicUser(u));
            r.addProperty("initUpdate", rows("tags").size());
            r.add("checkVersion", latestVersion());
            return ok(r);
        });
        route("api/home/info", req -> {
            JsonObject r = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject b : rows("banners")) {
                if ("home".equals(str(b, "place"))) {
                    banners.add(withUrls(b, "image", "redirectUrl"));
                }
            }
            r.add("newBanners", banners);
            JsonArray hot = new JsonArray();
            homeRows("hot_search").forEach(hot::add);
            r.add("homeHotSearch", hot);
            JsonArray four = new JsonArray();
            homeRows("line_four").forEach(four::add);
            r.add("homeLineFour", four);
            JsonArray center = new JsonArray();
            homeRows("center").forEach(center::add);
            r.add("newCenterBanner", center);
            JsonObject matts = new JsonObject();
            for (JsonObject m : homeRows("matts")) {
                JsonObject item = m.deepCopy();
                JsonArray in = new JsonArray();
                if (m.has("goodsIds")) {
                    for (JsonElement gid : m.getAsJsonArray("goodsIds")) {
                        JsonObject g = find("goods", gid.getAsInt());
                        if (g != null) {
                            JsonObject d = new JsonObject();
                            d.addProperty("type2", "5");
                            d.addProperty("id2", num(g, "id"));
                            d.addProperty("mid2", str(g, "mid"));
                            d.addProperty("productName", str(g, "title"));
                            d.addProperty("imgSrc", str(g, "imageSrc"));
                            in.add(d);
                        }
                    }
                }
                item.add("inDatas", in);
                String key = "index" + num(m, "index");
                if (!matts.has(key)) {
                    matts.add(key, new JsonArray());
                }
                matts.getAsJsonArray(key).add(item);
            }
            r.add("mattsData", matts);
            JsonArray essence = new JsonArray();
            for (JsonObject c : rows("comments")) {
                if (num(c, "isEssence") == 1) {
                    essence.add(essenceView(c));
                }
            }
            r.add("essenceComment", essence);
            List<JsonObject> pk = homeRows("pk");
            if (!pk.isEmpty()) {
                JsonObject p = withUrls(pk.get(0), "activityUrl", "oldActivity");
                JsonObject counts = pkSupport(req, num(p, "activityId"));
                for (String k : counts.keySet()) {
                    p.add(k, counts.get(k));
                }
                r.add("pkData", p);
            }
            r.add("waterfall", homePage(req.i("page", 1), req.i("size", 10)));
            return ok(r);
        });
        route("api/home/waterfall", req -> ok(homePage(req.i("page", 1), req.i("size", 10))));
        route("api/home/extra", req -> {
            // The ranking kinds (TopListNewActivity's topListId) that the home jumps open: the skin ranking,
            // the category ranking, and the one for this user (skin when the skin type is known).
            JsonObject r = new JsonObject();
            r.addProperty("skinTopListId", String.valueOf(HomeRoutes.RANK_SKIN));
            r.addProperty("classifyTopListId", String.valueOf(HomeRoutes.RANK_CATEGORY));
            r.addProperty("topListParams", String.valueOf(req.s("skin").isEmpty() ? HomeRoutes.RANK_CATEGORY : HomeRoutes.RANK_SKIN));
            return ok(r);
        });
        route("api/home/pk_support", req -> ok(pkSupport(req, req.i("activity_id", 0))));
        route("api/skin/check_lock", req -> {
            // The beauty test (the first tag): locked once the signed-in user has answered it.
            if (req.userId == null) {
                return needLogin();
            }
            JsonObject r = new JsonObject();
            int tagId = rows("tags").isEmpty() ? 0 : num(rows("tags").get(0), "tagId");
            boolean done = false;
            for (JsonObject a : rows("beauty_tests")) {
                if (num(a, "userId") == req.userId && num(a, "tagId") == tagId) {
                    done = true;
                }
            }
            r.addProperty("lock", done ? 1 : 0);
            r.addProperty("tagId", tagId);
            r.addProperty("title", "美妆测试");
            r.addProperty("content", done ? "已完成测试" : "");
            JsonObject o = ok(r);
            return o;
        });
        route("api/skin/config", req -> {
            // {skinBanner: the image of the skin-place banner, banner: the tips of the skin page}
            JsonObject r = new JsonObject();
            String image = "";
            for (JsonObject b : rows("banners")) {
                if ("skin".equals(str(b, "place"))) {
                    image = str(b, "image");
                }
            }
            r.addProperty("skinBanner", image);
            JsonArray tips = new JsonArray();
            for (JsonObject h : homeRows("skin_tip")) {
                tips.add(str(h, "title"));
            }
            r.add("banner", tips);
            return ok(r);
        });
        route("api/box/window", req -> {
            // The box of the user's skin tag as an operations window {box, imageSrc, level}.
            for (JsonObject b : rows("boxes")) {
                if (!req.s("tag").isEmpty() && req.s("tag").equalsIgnoreCase(str(b, "tag"))) {
                    JsonObject w = new JsonObject();
                    w.addProperty("box", "box");
                    w.addProperty("imageSrc", str(b, "skinPicture"));
                    w.addProperty("level", num(b, "id"));
                    return ok(w);
                }
            }
            return err(-2, "暂无运营窗");
        });
        route("api/box/wenjuan", req -> {
            // A questionnaire window for a signed-in user who joined the box of this tag.
            if (req.userId == null) {
                return needLogin();
            }
            for (JsonObject t : rows("box_tasks")) {
                if (num(t, "userId") == req.userId && req.s("tag").equalsIgnoreCase(str(t, "tag"))) {
                    JsonObject w = new JsonObject();
                    w.addProperty("userProjectId", str(t, "id"));
                    w.addProperty("img", "");
                    w.addProperty("popup", 1);
                    return ok(w);
                }
            }
            return err(-2, "暂无问卷");
        });
        route("api/box/join_tag", req -> {
            // Joins the tag evaluation of a box: stored as a box task of the user.
            if (req.userId == null) {
                return needLogin();
            }
            if (req.s("tag").isEmpty()) {
                return err(-1, "参数错误");
            }
            for (JsonObject t : rows("box_tasks")) {
                if (num(t, "userId") == req.userId && req.s("tag").equalsIgnoreCase(str(t, "tag"))) {
                    return okMsg("已参与");
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", nextId++);
            t.addProperty("userId", req.userId);
            t.addProperty("tag", req.s("tag"));
            t.addProperty("projectId", req.i("project_id", 0));
            t.addProperty("createStamp", now());
            rows("box_tasks").add(t);
            return okMsg("参与成功");
        });
        route("api/box/submit_task", req -> {
            // Restarts a timed-out box task of the user.
            if (req.userId == null) {
                return needLogin();
            }
            for (JsonObject t : rows("box_tasks")) {
                if (num(t, "userId") == req.userId && num(t, "projectId") == req.i("project_id", -1)) {
                    t.addProperty("createStamp", now());
                    return okMsg("任务已重新开始");
                }
            }
            return err(-1, "任务不存在");
        });
        route("api/practice/tags", req -> {
            // The discovery tabs, as {tagId, tagName, type, value, lock}; a jump tab has a type. A signed-in
            // user who chose tags on the edit page sees those (in the order chosen) and the jump tabs; else all.
            List<Integer> chosen = req.userId == null ? null : menuTags.get(req.userId);
            List<JsonObject> tags = new ArrayList<>(rows("tags"));
            if (chosen != null && !chosen.isEmpty()) {
                tags.removeIf(t -> "tag".equals(str(t, "type")) && !chosen.contains(num(t, "tagId")));
                tags.sort(Comparator.comparingInt(t -> chosen.contains(num(t, "tagId")) ? chosen.indexOf(num(t, "tagId")) : chosen.size()));
            }
            JsonArray list = new JsonArray();
            for (JsonObject t : tags) {
                JsonObject o = t.deepCopy();
                if ("tag".equals(str(o, "type"))) {
                    o.addProperty("type", "");
                }
                list.add(o);
            }
            return ok(list);
        });
    }
}
