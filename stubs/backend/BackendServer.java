/*
 * Stand-in for the app's backend server (which can't be had): a small HTTP server on loopback that
 * serves the paths api.ApiUrls builds and the app calls, answering in the envelope api.ApiResult
 * reads ({errorCode, errorMessage, data}). It works on the seed data file stubs/backend/seed.json
 * and keeps what is posted in memory. This file holds the server itself, the shared helpers
 * (parameters, paging, distance, envelope, log-in checks) and the account paths: version check,
 * start page ad, system config, verification code, login, logout, profile, feedback, upload token,
 * chat token, plus an upload endpoint (/upload) and the files (/files/...): those uploaded, and for
 * each picture the seed names a small plain grey PNG made here.
 * The other paths are in AreaPaths (service areas, community, voice, live, mall) and ShopPaths
 * (one-dollar shop).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";

    /** Error codes of the envelope. 4002 is the one the app knows (signed in elsewhere). */
    public static final int ERR_FIELD = 1001, ERR_CODE = 1003, ERR_UNKNOWN_ID = 1004, ERR_STATE = 1005,
            ERR_NOT_LOGGED_IN = 4001, ERR_SIGNED_IN_ELSEWHERE = 4002;

    /** One path's work: reads the request, returns the envelope's data (null for none). */
    interface Handler {
        Object handle(Req r);
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request: its parameters (query, JSON or form body merged), headers and signed-in user. */
    static class Req {
        JsonObject p = new JsonObject();
        Map<String, List<String>> headers;
        JsonObject user;

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final Map<String, Handler> routes = new LinkedHashMap<>();
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final int port;
    private final String seedPath;
    private HttpServer server;
    private ExecutorService executor;
    private long clockOffset;

    JsonObject seed;
    /** Users by user id (userAppId); each keeps its current token and chat token. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Live long tokens to user id; tokens replaced by a newer login of the same account. */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> supersededTokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The /files/... pictures the seed names. */
    final java.util.Set<String> seedPictures = new java.util.HashSet<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private long nextUserId = 10001;
    private long nextId = 900001;

    final AreaPaths areaPaths;
    final ShopPaths shopPaths;

    public BackendServer(int port) {
        this(port, DEFAULT_SEED);
    }

    public BackendServer(int port, String seedPath) {
        this.port = port;
        this.seedPath = seedPath;
        try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed data not readable: " + seedPath, e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("userAppId").getAsString(), u);
            nextUserId = Math.max(nextUserId, u.get("userAppId").getAsLong() + 1);
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/files/[^\",]+\\.jpg").matcher(seed.toString());
        while (m.find()) seedPictures.add(m.group());
        routeAccountPaths();
        areaPaths = new AreaPaths(this);
        shopPaths = new ShopPaths(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = args.length > 1 ? new BackendServer(port, args[1]) : new BackendServer(port);
        s.start();
        System.out.println("backend stand-in listening on " + s.getBaseUrl());
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---- test hooks ----

    /** The last verification code sent to this phone (what the user would read in the SMS). */
    public synchronized String lastCodeFor(String phone) {
        return codes.get(phone);
    }

    /** Lines the server logged: each request, and each code sent. */
    public List<String> getLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Moves the server's clock on (payment deadlines, draws, deliveries follow it). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Stands for the payment service's notice that an order was paid. */
    public synchronized void confirmPayment(long orderId) {
        shopPaths.pay(orderId);
    }

    // ---- plumbing ----

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    void log(String line) {
        String l = fmt(now()) + " " + line;
        log.add(l);
        System.out.println("[backend] " + l);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] f;
                synchronized (this) {
                    f = files.get(path.substring(7));
                }
                if (f == null && seedPictures.contains(path)) f = plainPng(64, 64);
                send(ex, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : f);
                return;
            }
            Req r = new Req();
            r.headers = ex.getRequestHeaders();
            addForm(r.p, ex.getRequestURI().getRawQuery());
            if (path.equals("/upload")) {
                // The upload answers like a storage service: the bare object, or {error} with 401.
                JsonObject out;
                int status = 200;
                synchronized (this) {
                    try {
                        out = upload(r, ex.getRequestHeaders().getFirst("Content-Type"), body);
                    } catch (ApiError e) {
                        out = new JsonObject();
                        out.addProperty("error", e.getMessage());
                        status = e.code == ERR_CODE ? 401 : 400;
                    }
                    log("POST /upload -> " + status);
                }
                send(ex, status, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            ApiError badBody = null;
            try {
                parseBody(r.p, ex.getRequestHeaders().getFirst("Content-Type"), body);
            } catch (ApiError e) {
                badBody = e;
            }
            JsonObject env = new JsonObject();
            Handler h = routes.get(path);
            if (h == null) {
                env.addProperty("errorCode", 404);
                env.addProperty("errorMessage", "no such path: " + path);
                log(ex.getRequestMethod() + " " + path + " -> 404");
                send(ex, 404, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = null;
            synchronized (this) {
                try {
                    if (badBody != null) throw badBody;
                    shopPaths.sweep();
                    Object data = h.handle(r);
                    env.addProperty("errorCode", 0);
                    env.addProperty("errorMessage", "");
                    env.add("data", data == null ? null : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                    if (r.user != null && r.user.has("token")) token = r.user.get("token").getAsString();
                } catch (ApiError e) {
                    env.addProperty("errorCode", e.code);
                    env.addProperty("errorMessage", e.getMessage());
                }
                log(ex.getRequestMethod() + " " + path + " " + r.p + " -> " + env.get("errorCode"));
            }
            if (token != null) ex.getResponseHeaders().set("X-Long-Token", token);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("failure: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parseBody(JsonObject p, String type, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return;
        if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    p.add(e.getKey(), e.getValue());
                }
            } catch (RuntimeException e) {
                throw new ApiError(ERR_FIELD, "请求体不是合法的JSON");
            }
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            addForm(p, text);
        }
    }

    private static void addForm(JsonObject p, String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            p.addProperty(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- helpers for the paths ----

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String fmtMillis(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(t));
    }

    static long parseTime(String s) {
        try {
            return new SimpleDateFormat(s.length() > 19 ? "yyyy-MM-dd HH:mm:ss.SSS" : s.length() > 10
                    ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in seed: " + s);
        }
    }

    long newId() {
        return nextId++;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A path from the data file (starting with "/") made into a URL on this server. */
    String url(String path) {
        if (path == null || !path.startsWith("/")) return path;
        return server == null ? path : getBaseUrl() + path;
    }

    /** Each comma-separated path made into a URL. */
    String urls(String csv) {
        if (csv == null || csv.trim().isEmpty()) return "";
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) out.add(url(s.trim()));
        return String.join(",", out);
    }

    static ApiError err(int code, String message) {
        return new ApiError(code, message);
    }

    static boolean has(Req r, String k) {
        JsonElement e = r.p.get(k);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    static String str(Req r, String k) {
        if (!has(r, k)) throw err(ERR_FIELD, "缺少参数: " + k);
        JsonElement e = r.p.get(k);
        if (!e.isJsonPrimitive()) throw err(ERR_FIELD, "参数格式错误: " + k);
        return e.getAsString();
    }

    static String optStr(Req r, String k, String def) {
        return has(r, k) ? str(r, k) : def;
    }

    static long lng(Req r, String k) {
        try {
            return Long.parseLong(str(r, k).trim());
        } catch (NumberFormatException e) {
            throw err(ERR_FIELD, "参数格式错误: " + k);
        }
    }

    static long optLong(Req r, String k, long def) {
        return has(r, k) ? lng(r, k) : def;
    }

    static double dbl(Req r, String k) {
        try {
            return Double.parseDouble(str(r, k).trim());
        } catch (NumberFormatException e) {
            throw err(ERR_FIELD, "参数格式错误: " + k);
        }
    }

    static double num(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The page of the list that pageindex (from 1) and pagesize (default 20) ask for. */
    static <T> List<T> page(Req r, List<T> all) {
        long index = optLong(r, "pageindex", 1), size = optLong(r, "pagesize", 20);
        if (index < 1 || size < 1) throw err(ERR_FIELD, "分页参数错误");
        int from = (int) Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), from + size)));
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** The signed-in user of the request, or null. A token a newer login replaced answers 4002. */
    JsonObject optUser(Req r) {
        String token = r.header("X-Long-Token");
        if (token == null || token.isEmpty()) return null;
        String uid = tokens.get(token);
        if (uid == null) {
            if (supersededTokens.containsKey(token)) throw err(ERR_SIGNED_IN_ELSEWHERE, "您的账号已在其他设备登录");
            return null;
        }
        String headerUid = r.header("X-User-ID");
        if (headerUid != null && !headerUid.isEmpty() && !headerUid.equals(uid)) return null;
        r.user = users.get(uid);
        return r.user;
    }

    JsonObject user(Req r) {
        JsonObject u = optUser(r);
        if (u == null) throw err(ERR_NOT_LOGGED_IN, "请先登录");
        return u;
    }

    JsonObject userByAccount(String account) {
        for (JsonObject u : users.values()) {
            if (account.equals(s(u, "userAccount"))) return u;
        }
        return null;
    }

    String nameOf(String account) {
        JsonObject u = userByAccount(account);
        return u == null ? account : s(u, "userName");
    }

    String avatarOf(String account) {
        JsonObject u = userByAccount(account);
        return u == null ? "" : url(s(u, "avatarUrl"));
    }

    // ---- account paths ----

    private void routeAccountPaths() {
        route("/setting/checkVersion", r -> {
            long platform = lng(r, "platformType");
            long current = optLong(r, "currentVersion", 0);
            JsonObject latest = null;
            for (JsonObject v : list(seed.getAsJsonArray("versions"))) {
                if (v.get("platformType").getAsLong() == platform && parseTime(s(v, "releaseTime")) <= now()
                        && (latest == null || num(v, "versionNumber") > num(latest, "versionNumber"))) latest = v;
            }
            if (latest == null) throw err(ERR_UNKNOWN_ID, "未知的平台类型");
            JsonObject out = latest.deepCopy();
            out.addProperty("downloadUrl", url(s(latest, "downloadUrl")));
            out.addProperty("needUpdate", num(latest, "versionNumber") > current);
            return out;
        });
        route("/ad/startPageAd", r -> {
            long t = now();
            for (JsonObject ad : list(seed.getAsJsonArray("ads"))) {
                if (parseTime(s(ad, "startDate")) <= t && t < parseTime(s(ad, "endDate")) + 86400000L) {
                    JsonObject out = new JsonObject();
                    out.addProperty("id", ad.get("id").getAsInt());
                    out.addProperty("imageUrl", url(s(ad, "imageUrl")));
                    return out;
                }
            }
            return null;
        });
        route("/common/systemConfig", r -> {
            JsonObject u = optUser(r);
            Map<String, String> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("config").entrySet()) {
                out.put(e.getKey(), e.getValue().getAsString());
            }
            out.put("Qi-Niu-Upload-Token", uploadToken(u == null ? "0" : s(u, "userAppId")));
            return out;
        });
        route("/user/sendValidateCode", r -> {
            String phone = str(r, "phoneNumber");
            if (!phone.matches("1\\d{10}")) throw err(ERR_FIELD, "手机号格式错误");
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(phone, code);
            log("verification code for " + phone + ": " + code);
            return null;
        });
        route("/user/login", r -> {
            String account = str(r, "userAccount");
            int type = (int) optLong(r, "accountType", 0);
            if (type < 0 || type > 3) throw err(ERR_FIELD, "参数格式错误: accountType");
            if (type == 0) {
                String code = str(r, "validateCode");
                if (!code.equals(codes.get(account))) throw err(ERR_CODE, "验证码错误");
                codes.remove(account);
            }
            JsonObject u = null;
            for (JsonObject x : users.values()) {
                if (account.equals(s(x, "userAccount")) && x.get("accountType").getAsInt() == type) u = x;
            }
            if (u == null) {
                u = new JsonObject();
                String uid = String.valueOf(nextUserId++);
                u.addProperty("userAppId", uid);
                u.addProperty("userAccount", account);
                u.addProperty("accountType", type);
                u.addProperty("userName", type == 0 ? "用户" + account.substring(account.length() - 4) : "用户" + uid);
                u.addProperty("avatarUrl", "");
                u.addProperty("contactPhone", type == 0 ? account : "");
                users.put(uid, u);
            }
            if (type != 0) {
                if (has(r, "userName")) u.addProperty("userName", str(r, "userName"));
                if (has(r, "avatarUrl")) u.addProperty("avatarUrl", str(r, "avatarUrl"));
            }
            if (has(r, "longitude") && has(r, "latitude")) {
                u.addProperty("longitude", dbl(r, "longitude"));
                u.addProperty("latitude", dbl(r, "latitude"));
            }
            if (has(r, "pushClientId")) u.addProperty("pushClientId", str(r, "pushClientId"));
            String uid = s(u, "userAppId");
            if (u.has("token")) {
                tokens.remove(s(u, "token"));
                supersededTokens.put(s(u, "token"), uid);
            }
            String token = hex(16);
            tokens.put(token, uid);
            u.addProperty("token", token);
            u.addProperty("rongCloudToken", "rc-" + account + "-" + hex(8));
            r.user = u;
            return profile(u);
        });
        route("/user/logout", r -> {
            JsonObject u = user(r);
            tokens.remove(s(u, "token"));
            u.remove("token");
            r.user = null;
            return null;
        });
        route("/user/modifyProfile", r -> {
            JsonObject u = user(r);
            boolean any = false;
            for (String k : new String[]{"userName", "contactPhone", "avatarUrl"}) {
                if (has(r, k)) {
                    String v = str(r, k).trim();
                    if (k.equals("contactPhone") && !v.matches("\\d{5,20}")) throw err(ERR_FIELD, "电话号码格式错误");
                    if (k.equals("userName") && v.isEmpty()) throw err(ERR_FIELD, "昵称不能为空");
                    u.addProperty(k, v);
                    any = true;
                }
            }
            if (!any) throw err(ERR_FIELD, "缺少参数: userName/contactPhone/avatarUrl");
            return profile(u);
        });
        route("/user/leaveMessage", r -> {
            JsonObject u = optUser(r);
            String content = str(r, "content").trim();
            if (content.isEmpty()) throw err(ERR_FIELD, "缺少参数: content");
            JsonObject m = new JsonObject();
            m.addProperty("content", content);
            m.addProperty("userAppId", u == null ? "" : s(u, "userAppId"));
            m.addProperty("createTime", fmt(now()));
            feedback.add(m);
            return null;
        });
        route("/config/qiNiuUploadToken", r -> uploadToken(s(user(r), "userAppId")));
        route("/user/selectRongCloudToken", r -> s(user(r), "rongCloudToken"));
    }

    JsonObject profile(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"userAppId", "userAccount", "userName", "contactPhone", "token", "rongCloudToken"}) {
            p.addProperty(k, s(u, k));
        }
        p.addProperty("avatarUrl", url(s(u, "avatarUrl")));
        p.addProperty("accountType", u.get("accountType").getAsInt());
        p.addProperty("loginType", u.get("accountType").getAsInt());
        return p;
    }

    /**
     * An upload token in the storage SDK's form: access key, signature and the URL-safe Base64 of
     * the upload policy (bucket scope and deadline in seconds), joined by ':'.
     */
    String uploadToken(String uid) {
        String policy = "{\"scope\":\"expressway\",\"deadline\":" + (now() / 1000 + 3600) + "}";
        // Unlike the storage service's own tokens, whose middle part is an HMAC-SHA1 of the
        // encoded policy under the secret key, the middle part here is random hex. Such a token
        // carries no signature the service could check. It counts only because /upload finds the
        // whole string in uploadTokens.
        String t = "ak" + uid + ":" + hex(10) + ":"
                + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(t, uid);
        return t;
    }

    /**
     * POST /upload: the uploader sends a multipart form (fields token, key, file) or the raw bytes
     * with token and key in the query. Answers {key, hash, width, height}; the file is then served
     * at /files/KEY.
     */
    private JsonObject upload(Req r, String type, byte[] body) {
        byte[] data = body;
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            data = null;
            for (byte[][] part : multipart(body, boundary)) {
                String head = new String(part[0], StandardCharsets.UTF_8);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=") || name.equals("file")) data = part[1];
                else r.p.addProperty(name, new String(part[1], StandardCharsets.UTF_8));
            }
            if (data == null) throw err(ERR_FIELD, "缺少参数: file");
        }
        String token = str(r, "token");
        if (!uploadTokens.containsKey(token)) throw err(ERR_CODE, "上传凭证无效");
        String key = optStr(r, "key", "u" + uploadTokens.get(token) + "-" + hex(6));
        files.put(key, data);
        JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(data)));
        int w = 0, h = 0;
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(data));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
            }
        } catch (IOException | RuntimeException ignored) {
            // not an image: no size
        }
        out.addProperty("width", w);
        out.addProperty("height", h);
        out.addProperty("url", url("/files/" + key));
        return out;
    }

    /** A w x h PNG of one mid grey (8-bit greyscale, rows unfiltered), for the pictures the seed names. */
    static byte[] plainPng(int w, int h) {
        byte[] rows = new byte[(w + 1) * h];
        java.util.Arrays.fill(rows, (byte) 0x9E);
        for (int y = 0; y < h; y++) rows[y * (w + 1)] = 0;
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        byte[] idat = new byte[rows.length + 64];
        idat = java.util.Arrays.copyOf(idat, deflater.deflate(idat));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(png)) {
            out.writeLong(0x89504E470D0A1A0AL);
            pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).array());
            pngChunk(out, "IDAT", idat);
            pngChunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static void pngChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** Splits a multipart body into [headers, content] pairs. */
    private static List<byte[][]> multipart(byte[] body, String boundary) {
        List<byte[][]> parts = new ArrayList<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf(delim, start);
            if (next < 0) break;
            String part = text.substring(start + 2, next - 2);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                parts.add(new byte[][]{part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1),
                        part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1)});
            }
            pos = next;
        }
        return parts;
    }
}
