/*
 * Stand-in for the platform server at WXConfig.HOST, the game's order server (the generateUrl of
 * the "dmw" config) and a login-verify endpoint; not the real servers. Answers are computed from
 * what it is sent and what it holds in memory.
 *
 * Listens on 127.0.0.1 only. Every request is recorded (see received(path)); answers are JSON.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String site, key;
    private final Map<String, List<Map<String, String>>> log = new HashMap<>();
    private final Map<String, String> uidByChannelUid = new HashMap<>();
    private final Set<String> issuedUids = new HashSet<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Map<String, Map<String, String>> cpOrders = new HashMap<>();
    private final Map<String, Object[]> products = new LinkedHashMap<>();
    private final Map<String, Object[]> channels = new HashMap<>();
    private int nextUid = 100001, nextCp = 1;
    private boolean confirming = true;

    public StandInServer(int port, String site, String key) throws IOException {
        this.site = site;
        this.key = key;
        products.put("gem60", new Object[] {"60 gems", 6, "60 gems for the hero"});
        products.put("gem300", new Object[] {"300 gems", 30, "300 gems for the hero"});
        channels.put("1001", new Object[] {"quick", "sdk", 10});
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public StandInServer start() { server.start(); return this; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public int getPort() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + getPort(); }

    /** While off, each check request answers its order as not yet paid, as a slow server does. */
    public synchronized void setConfirming(boolean on) { confirming = on; }

    /** Merged parameters of every request received on exactly this path, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        List<Map<String, String>> l = log.get(path);
        if (l != null) for (Map<String, String> m : l) out.add(new LinkedHashMap<>(m));
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String body = read(ex.getRequestBody());
            if (ct == null || ct.toLowerCase().contains("x-www-form-urlencoded")) parse(body, p);
            JSONObject answer = answer(path, p);
            send(ex, answer == null ? 404 : 200, answer == null ? obj("error", "not found") : answer);
        } catch (RuntimeException e) {
            send(ex, 500, obj("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) {
        List<Map<String, String>> l = log.get(path);
        if (l == null) log.put(path, l = new ArrayList<>());
        l.add(p);
        switch (path) {
            case "/sdk/createChannelUser": {
                if (!signed(p)) return fail(obj("errorcode", "1001", "msg", "sign error"));
                String cu = get(p, "channelUid").trim();
                if (cu.isEmpty())
                    return fail(obj("errorcode", "1002", "msg", "channelUid missing"));
                String uid = uidByChannelUid.get(cu);
                if (uid == null) {
                    uid = String.valueOf(nextUid++);
                    uidByChannelUid.put(cu, uid);
                    issuedUids.add(uid);
                }
                return ok(obj("uid", uid, "channelUserName", get(p, "channelUserName")));
            }
            case "/sdk/createorder": {
                if (!signed(p)) return fail(obj("msg", "sign error"));
                String id = get(p, "orderId").trim();
                if (id.isEmpty()) return fail(obj("msg", "orderId missing"));
                double amount;
                try { amount = Double.parseDouble(get(p, "amount").trim()); } catch (NumberFormatException e) { amount = 0; }
                if (!(amount > 0) || Double.isInfinite(amount)) return fail(obj("msg", "amount invalid"));
                orders.put(id, p);
                return ok(obj("orderId", id));
            }
            case "/sdk/clientpaysuccess": {
                String id = get(p, "orderid");
                paid.add(id);
                return ok(obj("orderid", id));
            }
            case "/sdk_callback/getchannelother": {
                Object[] c = channels.get(get(p, "channelid"));
                return c == null ? fail(obj("msg", "unknown channel")) : ok(obj("channelName", c[0], "payMode", c[1], "rate", c[2]));
            }
            case "/sdk/loginverify": {
                boolean good = false;
                try { good = issuedUids.contains(new JSONObject(get(p, "data")).optString("id", null)); } catch (JSONException | RuntimeException e) { good = false; }
                return obj("data", obj("msg", good ? "ok" : "fail").toString());
            }
            default:
        }
        if (path.endsWith("/generate")) {
            Object[] prod = products.get(get(p, "product"));
            if (prod == null) return obj("error", "unknown product");
            String cp = "cp" + nextCp++;
            cpOrders.put(cp, p);
            return obj("cp_order_id", cp, "product_name", prod[0], "ext", get(p, "ext"), "roleid", get(p, "uid"),
                    "serverid", get(p, "sid"), "money", prod[1], "productid", get(p, "product"), "content", prod[2],
                    "notifyUrl", url() + "/sdk_callback/notify");
        }
        if (path.endsWith("/check")) return obj("code", confirming && paid.contains(get(p, "invoice")) ? 0 : 1);
        return null;
    }

    /** The shared fields are signed with this site's key: sign = md5(site + time + key). */
    private boolean signed(Map<String, String> p) {
        return site.equals(get(p, "site")) && md5(site + get(p, "time") + key).equals(get(p, "sign"));
    }

    /** Builds a JSONObject from alternating keys and values (org.json's put throws a checked exception here). */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static JSONObject ok(JSONObject data) { return obj("result", 0, "data", data); }

    private static JSONObject fail(JSONObject data) { return obj("result", 1, "data", data); }

    private static String get(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v; }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, JSONObject json) throws IOException {
        byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StandInServer s = new StandInServer(port, args.length > 1 ? args[1] : "dmwsite", args.length > 2 ? args[2] : "dmwkey").start();
        System.out.println("stand-in server on " + s.url());
        Thread.currentThread().join();
    }
}
