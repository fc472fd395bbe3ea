/*
 * Stand-in for the store backend. It is not the real service: a small HTTP server on 127.0.0.1 that
 * answers every endpoint of app.net.common.AppApi from stubs/data/catalogue.json, draws its own
 * PNG images and serves APK files (made by stubs/make-apks.sh) with Range support.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.imageio.ImageIO;

/**
 * Reads the catalogue once into an app list and a category map, then routes each request by path:
 * /appMarket/ calls have their form parsed (query first, body fields overriding) and go through
 * the endpoint switch, coming back in a code/message/success/data envelope. /img/ paths get a
 * drawn PNG, cached per path, and /apk/ paths stream the named file with Range and HEAD handling.
 * The URLs in answers are built from the bound port. Tests can change the volatile version,
 * failure and throttle fields while daemon pool threads serve requests, and file facts are cached
 * per name, modification time and length.
 */
public final class StoreServer {
    public static final String SELF_PACKAGE = "com.renrivo";
    private static final Gson GSON = new Gson();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(run -> {
        Thread t = new Thread(run, "stub-store");
        t.setDaemon(true);
        return t;
    });
    private final File apkDir;
    private final JsonObject data;
    private final List<JsonObject> apps = new ArrayList<>();
    private final Map<Integer, JsonObject> categories = new HashMap<>();
    private final Map<String, String[]> fileFacts = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private volatile int selfVersionCode;
    private volatile boolean failing;
    private volatile Map<String, String> lastForm;
    private volatile long apkPauseMillis;

    /** port 0 picks a free port; apkDir holds the files from make-apks.sh; catalogue is the data file. */
    public StoreServer(int port, File apkDir, File catalogue) throws IOException {
        this.apkDir = apkDir;
        try (Reader r = Files.newBufferedReader(catalogue.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("apps")) apps.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        selfVersionCode = data.getAsJsonObject("self").get("versionCode").getAsInt();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Same, with the catalogue found as stubs/data/catalogue.json in the working directory or above it. */
    public StoreServer(int port, File apkDir) throws IOException {
        this(port, apkDir, findCatalogue());
    }

    public static File findCatalogue() {
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/data/catalogue.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/data/catalogue.json not found from " + new File("").getAbsolutePath());
    }

    public StoreServer start() { http.start(); return this; }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    public int getPort() { return http.getAddress().getPort(); }
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

    /** The self update answers this versionCode (the app counts only values above 21 as an update). */
    public void setSelfVersionCode(int versionCode) { selfVersionCode = versionCode; }
    public int getSelfVersionCode() { return selfVersionCode; }
    /** While true every /appMarket/ request answers HTTP 500. */
    public void setFailing(boolean failing) { this.failing = failing; }
    /** The form fields of the last /appMarket/ request, as the server read them. */
    public Map<String, String> getLastForm() { return lastForm; }
    /** Test hook: while above 0, APK bodies go out in 512-byte pieces this many ms apart, so a download can be paused midway. */
    public void setApkPauseMillis(long millis) { apkPauseMillis = millis; }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        File apks = new File(args.length > 1 ? args[1] : "target/stub-apks");
        StoreServer s = args.length > 2 ? new StoreServer(port, apks, new File(args[2])) : new StoreServer(port, apks);
        s.start();
        System.out.println("Stub store server on " + s.getBaseUrl() + " serving APKs from " + apks.getAbsolutePath());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/appMarket/")) {
                if (failing) {
                    send(ex, 500, "application/json", envelope(500, "stub server set to fail", false, JsonNull.INSTANCE));
                    return;
                }
                lastForm = form(ex);
                JsonElement answer = api(path.substring("/appMarket/".length()), lastForm);
                if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", images.computeIfAbsent(path, StoreServer::drawPng));
            } else if (path.startsWith("/apk/")) {
                serveApk(ex, path.substring(5));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement api(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "page/list": return pageList(f.getOrDefault("pageType", ""), f);
            case "category/app/list": {
                int id = intOf(f.get("categoryId"), -1);
                return ok(page(filter(a -> a.get("categoryId").getAsInt() == id), f));
            }
            case "new/upper/list": {
                String type = f.getOrDefault("type", "");
                return ok(page(newest(type), f));
            }
            case "search/app/list": {
                String word = f.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
                return ok(page(filter(a -> !word.isEmpty()
                        && a.get("name").getAsString().toLowerCase(Locale.ROOT).contains(word)), f));
            }
            case "app/detail": return detail(intOf(f.get("id"), 0), f.get("packageName"));
            case "search/hot/word/list": return hotWords();
            case "update/app/list": {
                JsonArray list = new JsonArray();
                for (String p : f.getOrDefault("packageNames", "").split(",")) {
                    for (JsonObject a : apps) if (a.get("packageName").getAsString().equals(p.trim())) list.add(appJson(a));
                }
                return ok(list);
            }
            case "update/self/app": {
                JsonObject o = new JsonObject();
                o.add("simpleAppDetailInfoVO", appJson(self()));
                o.add("forceUpdate", data.getAsJsonObject("self").get("forceUpdate"));
                return ok(o);
            }
            default: return null;
        }
    }

    // ---- endpoints ----

    private JsonElement pageList(String pageType, Map<String, String> f) {
        JsonArray defs = data.getAsJsonObject("pages").getAsJsonArray(pageType);
        if (defs == null) {
            // CardListConverter needs a data object even on failure.
            return envelope(404, "unknown page type: " + pageType, false, page(Collections.emptyList(), f));
        }
        List<JsonElement> cards = new ArrayList<>();
        for (JsonElement d : defs) cards.add(card(d.getAsJsonObject()));
        return ok(page(cards, f));
    }

    private JsonObject card(JsonObject def) {
        String type = def.get("type").getAsString();
        JsonArray ids = def.has("ids") ? def.getAsJsonArray("ids") : new JsonArray();
        JsonArray list = new JsonArray();
        JsonElement out = list;
        switch (type) {
            case "app": out = appJson(app(ids.get(0).getAsInt())); break;
            case "big_app": out = bigApp(ids.get(0).getAsInt()); break;
            case "big_app_hor": for (JsonElement id : ids) list.add(bigApp(id.getAsInt())); break;
            case "category": for (JsonElement id : ids) list.add(resolve(categories.get(id.getAsInt()))); break;
            case "banner": for (JsonElement b : def.getAsJsonArray("banners")) list.add(resolve(b.getAsJsonObject())); break;
            case "new_arrival": {
                String filter = def.has("filter") ? def.get("filter").getAsString() : "";
                List<JsonElement> newest = newest(filter);
                int count = def.has("count") ? def.get("count").getAsInt() : 10;
                for (JsonElement a : newest.subList(0, Math.min(count, newest.size()))) list.add(a);
                break;
            }
            default: for (JsonElement id : ids) list.add(appJson(app(id.getAsInt()))); // app_ver, app_hor_four
        }
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        if (def.has("title")) c.add("title", def.get("title"));
        if (def.has("skip")) c.add("skip", def.get("skip").deepCopy());
        c.add("data", out);
        return c;
    }

    private JsonObject bigApp(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("banner", getBaseUrl() + "/img/banner/app-" + id + ".png");
        o.add("appInfo", appJson(app(id)));
        return o;
    }

    private JsonElement detail(int id, String packageName) {
        JsonObject found = null;
        List<JsonObject> all = new ArrayList<>(apps);
        all.add(self());
        for (JsonObject a : all) {
            if (id > 0 ? a.get("id").getAsInt() == id : a.get("packageName").getAsString().equals(packageName)) found = a;
        }
        if (found == null) return envelope(1001, "app not found", false, JsonNull.INSTANCE);
        return ok(appJson(found));
    }

    private JsonElement hotWords() {
        JsonObject hot = data.getAsJsonObject("hot");
        JsonObject o = new JsonObject();
        for (String kind : new String[]{"software", "game"}) {
            JsonArray list = new JsonArray();
            for (JsonElement id : hot.getAsJsonArray(kind)) {
                JsonObject a = app(id.getAsInt());
                JsonObject params = new JsonObject();
                params.addProperty("app_id", a.get("id").getAsString());
                params.addProperty("app_package_name", a.get("packageName").getAsString());
                JsonObject skip = new JsonObject();
                skip.addProperty("page", "app_detail");
                skip.add("params", params);
                JsonObject h = new JsonObject();
                h.add("name", a.get("name"));
                h.add("skip", skip);
                list.add(h);
            }
            o.add(kind + "List", list);
        }
        o.add("hotWordList", hot.get("words"));
        return ok(o);
    }

    // ---- data helpers ----

    private JsonObject app(int id) {
        for (JsonObject a : apps) if (a.get("id").getAsInt() == id) return a;
        throw new IllegalStateException("catalogue names unknown app id " + id);
    }

    private JsonObject self() {
        JsonObject s = data.getAsJsonObject("self").deepCopy();
        s.addProperty("versionCode", selfVersionCode);
        s.addProperty("versionName", "1.0." + selfVersionCode);
        return s;
    }

    private List<JsonElement> filter(java.util.function.Predicate<JsonObject> keep) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : apps) if (keep.test(a)) out.add(appJson(a));
        return out;
    }

    /** Apps of the given type ("software"/"game"; anything else means all), newest first. */
    private List<JsonElement> newest(String type) {
        List<JsonObject> sorted = new ArrayList<>(apps);
        sorted.sort(Comparator.comparingLong((JsonObject a) -> a.get("createTime").getAsLong()).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : sorted) {
            if (!type.equals("software") && !type.equals("game") || a.get("type").getAsString().equals(type)) out.add(appJson(a));
        }
        return out;
    }

    /** The full App / AppDetail JSON of a catalogue entry; file facts come from the served APK. */
    private JsonObject appJson(JsonObject a) {
        int id = a.get("id").getAsInt();
        String pkg = a.get("packageName").getAsString();
        String file = pkg + "-" + a.get("versionCode").getAsInt() + ".apk";
        String[] facts = fileFacts(file);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "packageName", "versionCode", "versionName", "createTime",
                "shortDesc", "desc", "updateInfo", "developer", "categoryId"}) {
            if (a.has(k)) o.add(k, a.get(k));
        }
        JsonObject cat = categories.get(a.get("categoryId").getAsInt());
        o.add("categoryName", cat == null ? JsonNull.INSTANCE : cat.get("name"));
        o.addProperty("iconUrl", getBaseUrl() + "/img/icon/" + id + ".png");
        JsonArray shots = new JsonArray();
        for (int i = 1; i <= a.get("snapshots").getAsInt(); i++) shots.add(getBaseUrl() + "/img/shot/" + id + "-" + i + ".png");
        o.add("snapshots", shots);
        o.addProperty("fileUrl", getBaseUrl() + "/apk/" + file);
        o.addProperty("fileUrlHost", "127.0.0.1:" + getPort());
        o.addProperty("fileSize", Long.parseLong(facts[0]));
        o.addProperty("fileMd5", facts[1]);
        o.addProperty("fileMD5", facts[1]);
        o.addProperty("signature", facts[2]);
        o.addProperty("publicKey", facts[2]);
        o.addProperty("minSdkVersion", 21);
        return o;
    }

    /** Copy of o with every "img/..." string made absolute against this server. */
    private JsonObject resolve(JsonObject o) {
        JsonObject c = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsString().startsWith("img/")) e.setValue(GSON.toJsonTree(getBaseUrl() + "/" + v.getAsString()));
        }
        return c;
    }

    /** {fileSize, md5 hex, signature} of an APK in apkDir: signature = md5 hex of the signing certificate. */
    private String[] fileFacts(String name) {
        File f = new File(apkDir, name);
        String key = name + "@" + f.lastModified() + "/" + f.length();
        return fileFacts.computeIfAbsent(key, k -> {
            if (!f.isFile()) return new String[]{"0", "", ""};
            try {
                String sig = "";
                try (ZipFile zip = new ZipFile(f)) {
                    for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                        ZipEntry e = en.nextElement();
                        if (e.getName().matches("META-INF/[^/]+\\.(RSA|DSA|EC)")) {
                            try (InputStream in = zip.getInputStream(e)) {
                                Certificate cert = CertificateFactory.getInstance("X.509").generateCertificates(in).iterator().next();
                                sig = md5(cert.getEncoded());
                            }
                        }
                    }
                }
                return new String[]{String.valueOf(f.length()), md5(Files.readAllBytes(f.toPath())), sig};
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + f, e);
            }
        });
    }

    // ---- APK files ----

    private void serveApk(HttpExchange ex, String name) throws IOException {
        File f = new File(apkDir, name);
        if (!name.matches("[A-Za-z0-9._-]+\\.apk") || !f.isFile()) {
            send(ex, 404, "text/plain", "no such apk".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long len = f.length(), from = 0, to = len - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + fileFacts(name)[1] + "\"");
        ex.getResponseHeaders().set("Last-Modified", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME
                .format(java.time.ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(f.lastModified()), java.time.ZoneOffset.UTC)));
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            boolean valid = m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
            if (valid) {
                if (m.group(1).isEmpty()) {
                    from = Math.max(0, len - Long.parseLong(m.group(2)));
                } else {
                    from = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
                }
            }
            if (!valid || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        long count = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
        ex.sendResponseHeaders(status, head ? -1 : count);
        if (head) return;
        try (RandomAccessFile raf = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            raf.seek(from);
            byte[] buf = new byte[16384];
            while (count > 0) {
                long pause = apkPauseMillis;
                int n = raf.read(buf, 0, (int) Math.min(pause > 0 ? 512 : buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
                if (pause > 0) {
                    out.flush();
                    try { Thread.sleep(pause); } catch (InterruptedException e) { return; }
                }
            }
        }
    }

    // ---- images ----

    /** A PNG with one solid shape whose colour comes from the path: icons are circles, the rest rectangles. */
    private static byte[] drawPng(String path) {
        String kind = path.split("/")[2];
        int w = 96, h = 96;
        if (kind.equals("shot")) { w = 180; h = 320; }
        if (kind.equals("banner")) { w = 360; h = 150; }
        if (kind.equals("bg")) { w = 200; h = 100; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f));
        if (kind.equals("icon")) g.fillOval(4, 4, w - 8, h - 8);
        else g.fillRect(0, 0, w, h);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers ----

    private static JsonObject page(List<JsonElement> all, Map<String, String> f) {
        int start = Math.max(0, intOf(f.get("start"), 0));
        int size = intOf(f.get("size"), 20);
        if (size <= 0) size = 20;
        int end = Math.min(all.size(), start + size);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("nextStart", end < all.size() ? end : -1);
        o.add("list", list);
        return o;
    }

    private static JsonObject ok(JsonElement data) { return envelope(0, "ok", true, data); }

    private static JsonObject envelope(int code, String message, boolean success, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("success", success);
        o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, JsonObject body) throws IOException {
        send(ex, status, type, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean noBody = "HEAD".equals(ex.getRequestMethod()) || status == 416;
        ex.sendResponseHeaders(status, noBody || body.length == 0 ? -1 : body.length);
        if (!noBody) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Form fields from the urlencoded body, plus any in the query string. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) { body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        String query = ex.getRequestURI().getRawQuery();
        for (String s : new String[]{query, body}) {
            if (s == null || s.isEmpty()) continue;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private static int intOf(String s, int fallback) {
        try { return s == null ? fallback : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
