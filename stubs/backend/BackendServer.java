// Stand-in for the app's backend servers (api.shop.example and the other *.example hosts), which can't be had.
// A small HTTPS (443) + HTTP (80) server on OkHttp's MockWebServer (HTTP/1.1, one dispatcher), bound to loopback.
// Unlike the JDK's com.sun.net.httpserver it takes request lines whose query holds raw JSON ({, }), as the real
// servers do (the cashier sends them unencoded). It answers from its own in-memory state (sessions, carts) through a
// path -> handler table, and serves the published CMS files under stubs/backend/data/ plus generated PNG
// placeholders for image URLs. TLS uses a self-signed certificate made at run time with the JDK's keytool, which
// start() also installs as the JVM's trust store.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Handlers are added in {@link #routes()} (one line each; a part may put its handlers in its own class and register
 * them there). Lookup is "host + path" first, then "path". Without a handler, image paths get a PNG placeholder and
 * other paths the file data/&lt;path&gt; (or a test override set with {@link #setFile}); else 404.
 */
public class BackendServer {

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** One request: query and form-body parameters merged into params (keys trimmed); body is the raw body. */
    public static class Request {
        public final String method, host, path, body;
        public final Map<String, String> params;

        Request(String method, String host, String path, String body, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            this.params = params;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public long getLong(String key) {
            try {
                return Long.parseLong(get(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static class CartItem {
        public long skuId, storeId;
        public int num;
        public boolean selected = true;
    }

    private static final String PASS = "backend";
    private static BackendServer instance;
    private static SSLContext sslContext;
    // Held so the setting stays: MockWebServer logs every request at INFO.
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> files = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<Long, CartItem>> carts = new ConcurrentHashMap<>();
    private final File dir;
    private MockWebServer https;
    private MockWebServer http;

    private BackendServer(File dir) {
        this.dir = dir;
        routes();
    }

    private void routes() {
        route("/cart/omnishow/ShowOmniMiniCart", this::miniCart);
        MonitorApi.register(this);
        MediaApi.register(this);
        UserApi.register(this);
        CashierApi.register(this);
        ChatApi.register(this);
        CartApi.register(this);
        HomeApi.register(this);
        WalletApi.register(this);
        AfterSalesApi.register(this);
        CatalogApi.register(this);
        OrderApi.register(this);
        MineApi.register(this);
    }

    public BackendServer route(String hostAndPath, Handler handler) {
        routes.put(hostAndPath, handler);
        return this;
    }

    /** Starts once per class loader and returns the running instance. */
    public static synchronized BackendServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            String hostsFile = System.getProperty("jdk.net.hosts.file");
            File dir = new File(System.getProperty("backend.dir",
                    hostsFile != null ? new File(hostsFile).getAbsoluteFile().getParent() : "stubs/backend"));
            if (sslContext == null) {
                sslContext = trustOwnCertificate(new File(dir, "hosts"));
            }
            MOCK_LOG.setLevel(Level.WARNING);
            BackendServer server = new BackendServer(dir);
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server.https = server.listen(loopback, Integer.getInteger("backend.httpsPort", 443), true);
            server.http = server.listen(loopback, Integer.getInteger("backend.httpPort", 80), false);
            instance = server;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static synchronized BackendServer get() {
        return instance;
    }

    public synchronized void stop() {
        for (MockWebServer s : new MockWebServer[]{https, http}) {
            try {
                s.shutdown();
            } catch (IOException ignored) {
                // already closed
            }
        }
        if (instance == this) {
            instance = null;
        }
    }

    /** Drops every session, cart and file override. */
    public synchronized void reset() {
        sessions.clear();
        carts.clear();
        files.clear();
    }

    // ---- state, for handlers and tests ----

    public void login(String uid, String skey) {
        sessions.put(uid, skey);
    }

    public void logout(String uid) {
        sessions.remove(uid);
    }

    /** True when the request's uid holds a session whose skey matches the request's skey. */
    public boolean isLogin(Request r) {
        String skey = sessions.get(r.get("uid"));
        return skey != null && skey.equals(r.get("skey"));
    }

    /** The uid's cart, sku id -> item, in insertion order; created empty on first use. */
    public Map<Long, CartItem> cart(String uid) {
        return carts.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    public synchronized void addCart(String uid, long skuId, long storeId, int num) {
        CartItem item = cart(uid).get(skuId);
        if (item == null) {
            item = new CartItem();
            item.skuId = skuId;
            item.storeId = storeId;
            cart(uid).put(skuId, item);
        }
        item.num += num;
    }

    public synchronized int cartCount(String uid) {
        int n = 0;
        for (CartItem item : cart(uid).values()) {
            n += item.num;
        }
        return n;
    }

    /** Overrides the published file at path (e.g. "/cms/publish/998/version2017.json") until reset(). */
    public void setFile(String path, String body) {
        files.put(path, body);
    }

    public static JSONObject errno(int errno, String errmsg) {
        return new JSONObject(true).fluentPut("errno", errno).fluentPut("errmsg", errmsg);
    }

    // ---- handlers ----

    private Object miniCart(Request r) {
        if (!isLogin(r)) {
            return errno(1024, "登录已失效，请重新登录");
        }
        return errno(0, "").fluentPut("data", new JSONObject(true)
                .fluentPut("entityId", r.getLong("entityid")).fluentPut("num", cartCount(r.get("uid"))));
    }

    // ---- plumbing ----

    private static final long LATENCY_MS = 30;

    private MockWebServer listen(InetAddress address, int port, boolean tls) throws IOException {
        MockWebServer s = new MockWebServer();
        if (tls) {
            s.useHttps(sslContext.getSocketFactory(), false);
        }
        s.setProtocolNegotiationEnabled(false); // HTTP/1.1 only: handlers route on the Host header
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // MockWebServer keeps each request for takeRequest(); drop them so memory stays flat.
                while (s.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                }
                return serve(request);
            }
        });
        s.start(address, port);
        return s;
    }

    private MockResponse serve(RecordedRequest request) throws InterruptedException {
        // A phone's network answers after some milliseconds: a screen's views made on its first
        // frame are there before the answer, as on a device, however fast this machine is.
        Thread.sleep(LATENCY_MS);
        int status = 200;
        Object out;
        String target = String.valueOf(request.getPath());
        int q = target.indexOf('?');
        String path = decode(q < 0 ? target : target.substring(0, q));
        try {
            String host = String.valueOf(request.getHeader("Host")).replaceAll(":\\d+$", "");
            String body = request.getBody().readUtf8();
            Map<String, String> params = new HashMap<>();
            parseForm(q < 0 ? null : target.substring(q + 1), params);
            String type = request.getHeader("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            Handler h = routes.containsKey(host + path) ? routes.get(host + path) : routes.get(path);
            if (h != null) {
                out = h.handle(new Request(request.getMethod(), host, path, body, params));
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
                out = png(path.hashCode() & 0xFFFFFF, 16, 16);
            } else {
                out = file(path);
            }
            if (out == null) {
                status = 404;
                out = errno(404, "not found: " + path);
            }
        } catch (Exception e) {
            status = 500;
            out = errno(500, String.valueOf(e));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8);
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", out instanceof byte[] ? "image/png"
                        : path.endsWith(".html") ? "text/html;charset=utf-8" : "application/json;charset=utf-8")
                .setBody(new Buffer().write(bytes));
    }

    /** The request path with its %-escapes decoded ('+' stays '+', as in a URI path). */
    private static String decode(String rawPath) {
        try {
            return URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return rawPath;
        }
    }

    private String file(String path) throws IOException {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        File data = new File(dir, "data").getCanonicalFile();
        File f = new File(data, path).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(data.getPath() + File.separator)) {
            return null;
        }
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8").trim(), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k.trim(), v);
            }
        }
    }

    /** A w x h PNG of one RGB colour, written by hand (no java.awt). */
    public static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /**
     * Makes a self-signed certificate for every host in the hosts file with keytool, and installs a context that
     * trusts it as the JVM default (SSLContext, HttpsURLConnection, javax.net.ssl.trustStore for OkHttp).
     */
    private static SSLContext trustOwnCertificate(File hosts) throws Exception {
        List<String> san = new ArrayList<>();
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) {
                san.add("dns:" + f[i]);
            }
        }
        File ks = File.createTempFile("backend-tls", ".p12");
        ks.delete();
        ks.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "backend", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                "-dname", "CN=api.shop.example", "-ext", "SAN=" + String.join(",", san), "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + log);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        System.setProperty("javax.net.ssl.trustStore", ks.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        return ctx;
    }
}
