package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server (Config.BASEURL): every Config path under app/ and app.php/, as form or
 * multipart posts, answering {"status","message","data"} from in-memory state seeded from seed.json.
 * Uploaded files are kept in a temp folder and served back under uploads/<name>.
 */
public class StubServer {
    interface H { JsonObject go(Req r); }

    static final class Route {
        final boolean auth; final String empty; final H h;
        Route(boolean auth, String empty, H h) { this.auth = auth; this.empty = empty; this.h = h; }
    }

    /** One request: form fields (query, urlencoded or multipart), uploaded files as their served paths. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> files = new HashMap<>();
        String sid;
        JsonObject u;
        String p(String k) { String v = p.get(k); return v == null ? "" : v; }
    }

    private static StubServer shared;
    private static final Gson GSON = new Gson();
    final Random rnd = new Random();
    private final HttpServer http;
    private final File uploads;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> nextReplies = new HashMap<>();
    private String lastCaptcha;
    private int nextId, uploadSeq;
    JsonObject db;

    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer(Integer.getInteger("stub.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("alvivia.baseurl", shared.url());
        return shared;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stub server at " + new StubServer(Integer.getInteger("stub.port", 8080)).url());
    }

    StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        uploads = Files.createTempDirectory("stubserver-uploads").toFile();
        Accounts.register(this);
        Shop.register(this);
        Goods.register(this);
        Orders.register(this);
        Finance.register(this);
        Messages.register(this);
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Puts the state back to the seed file's and forgets every sign-in. */
    public synchronized void reset() {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        try {
            db = new JsonParser().parse(new String(Files.readAllBytes(new File(seed).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("images").entrySet()) {
                BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.decode(e.getValue().getAsString()));
                g.fillRect(0, 0, 120, 120);
                ImageIO.write(img, "png", new File(uploads, e.getKey()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seed, e);
        }
        seedTimes(db);
        sessions.clear();
        captchas.clear();
        smsCodes.clear();
        nextReplies.clear();
        nextId = 10000;
    }

    /** The code drawn in the latest captcha image (what a person would read off it). */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** For tests: the next request to this path (e.g. "app/orders/list") gets this body as it is, or an HTTP 500
     *  with no body when it is null (a server error). */
    public synchronized void answerNext(String path, String body) {
        nextReplies.put(path, body);
    }

    /** The SMS code last sent to this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // Seed times are "<day offset> HH:mm" (e.g. "-1 20:30" is yesterday); they become unix seconds. Today's are
    // spread over the part of the day already gone, in their order, so none lies after what a test does now.
    private void seedTimes(JsonElement el) {
        if (el.isJsonArray()) {
            for (JsonElement e : el.getAsJsonArray()) seedTimes(e);
        } else if (el.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                String k = e.getKey();
                if (k.matches("c?t|rt") && e.getValue().isJsonPrimitive()) {
                    String[] v = e.getValue().getAsString().split("[ :]");
                    int day = Integer.parseInt(v[0]), minute = Integer.parseInt(v[1]) * 60 + Integer.parseInt(v[2]);
                    long start = LocalDate.now().plusDays(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                    e.setValue(GSON.toJsonTree(day != 0 ? start + minute * 60L
                            : start + Math.max(0, now() - start - 60) * minute / 1440));
                } else if (k.equals("second")) {
                    e.setValue(GSON.toJsonTree(now() + e.getValue().getAsLong()));
                } else {
                    seedTimes(e.getValue());
                }
            }
        }
    }

    void open(String path, String empty, H h) { routes.put("app/" + path, new Route(false, empty, h)); }

    void auth(String path, String empty, H h) { routes.put("app/" + path, new Route(true, empty, h)); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^app\\.php/", "app/");
        int code = 200;
        String status = "";
        try {
            Req r = parse(ex);
            Route rt = routes.get(path);
            if (nextReplies.containsKey(path)) {
                String body = nextReplies.remove(path);
                code = body == null ? 500 : 200;
                send(ex, code, "application/json; charset=utf-8", body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("uploads/")) {
                File f = new File(uploads, path.substring(path.lastIndexOf('/') + 1));
                code = f.isFile() ? 200 : 404;
                send(ex, code, path.endsWith(".png") ? "image/png" : "image/jpeg", code == 200 ? Files.readAllBytes(f.toPath()) : new byte[0]);
            } else if (path.equals("app/users/verify")) {
                captcha(ex, r);
            } else if (path.startsWith("app/declare/")) {
                JsonElement page = db.getAsJsonObject("pages").get(path.substring(12));
                code = page == null ? 404 : 200;
                send(ex, code, "text/html; charset=utf-8", page == null ? new byte[0] : page.getAsString().getBytes(StandardCharsets.UTF_8));
            } else if (rt == null) {
                code = 404;
                send(ex, code, "application/json; charset=utf-8", GSON.toJson(fail("接口不存在")).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject reply;
                if (rt.auth && (r.u = signedIn(r)) == null) {
                    reply = fail("登录已失效，请重新登录");
                    reply.addProperty("status", "-1");
                } else {
                    reply = rt.h.go(r);
                }
                if (!reply.has("data")) reply.add("data", new JsonParser().parse(rt.empty));
                status = reply.get("status").getAsString();
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            send(ex, code, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + code + (status.isEmpty() ? "" : " status " + status));
    }

    private JsonObject signedIn(Req r) {
        String uid = sessions.get(r.p("key"));
        return uid != null && uid.equals(r.p("user_id")) ? user(uid) : null;
    }

    String signIn(JsonObject u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, s(u, "user_id"));
        return key;
    }

    private void captcha(HttpExchange ex, Req r) throws IOException {
        String sid = r.sid != null ? r.sid : UUID.randomUUID().toString().replace("-", "");
        String code = String.format("%04d", rnd.nextInt(10000));
        captchas.put(sid, code);
        lastCaptcha = code;
        System.out.println("[captcha] " + r.p("mobile") + " session " + sid + ": " + code);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(rnd.nextInt(150), rnd.nextInt(150), rnd.nextInt(150)));
            g.drawString(code.substring(i, i + 1), 10 + i * 22, 30 + rnd.nextInt(6) - 3);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
        send(ex, 200, "image/png", out.toByteArray());
    }

    /** Whether text is the captcha of this request's cookie session; a matching captcha is used up. */
    boolean captchaOk(Req r, String text) {
        String code = r.sid == null ? null : captchas.get(r.sid);
        if (code == null || !code.equalsIgnoreCase(text.trim())) return false;
        captchas.remove(r.sid);
        return true;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("PHPSESSID=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
        if (m.find()) r.sid = m.group(1);
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && b.find()) {
            multipart(body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, byte[] delim, Req r) throws IOException {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (name.find()) {
                if (file.find()) {
                    r.files.put(name.group(1), saveUpload(file.group(1), value));
                } else {
                    r.p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private String saveUpload(String filename, byte[] data) throws IOException {
        int dot = filename.lastIndexOf('.');
        String name = "up" + (++uploadSeq) + "_" + System.currentTimeMillis() % 100000 + (dot >= 0 ? filename.substring(dot) : ".jpg");
        Files.write(new File(uploads, name).toPath(), data);
        return "uploads/" + name;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- replies and state helpers used by the area classes ----

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = fail(msg);
        o.addProperty("status", "1");
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("message", msg);
        return o;
    }

    /** The value as text ("" when absent or null). */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long t(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** An object of string pairs: obj("a", "1", "b", "2"). */
    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** The same keys of o, as text. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, s(o, k));
        return r;
    }

    static JsonObject child(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** Rows of a seed collection that pass the test. */
    List<JsonObject> rows(String coll, Predicate<JsonObject> test) {
        List<JsonObject> out = list(arr(db, coll));
        out.removeIf(test.negate());
        return out;
    }

    /** The signed-in merchant's rows of a collection (their "uid"). */
    List<JsonObject> mine(String coll, Req r) {
        String uid = s(r.u, "user_id");
        return rows(coll, o -> uid.equals(s(o, "uid")));
    }

    JsonObject find(List<JsonObject> list, String k, String v) {
        for (JsonObject o : list) if (s(o, k).equals(v)) return o;
        return null;
    }

    JsonObject user(String id) {
        return find(rows("users", o -> true), "user_id", id);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** One page of rows (page from the request, 15 a page like BaseActivity.pageSize), each mapped. */
    static JsonArray page(List<JsonObject> list, Req r, Function<JsonObject, JsonObject> map) {
        int size = Integer.getInteger("stub.pagesize", 15);
        int page = r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(map.apply(list.get(i)));
        return out;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(long secs, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(secs * 1000));
    }

    static boolean isMobile(String v) {
        return v.matches("1\\d{10}");
    }
}
