/*
 * Stand-in for the app's content backend (inc/apijson.php and the files it points at), for tests and the
 * start class. HTTPS on 127.0.0.1:443 with the keystore gen-certs.sh makes (system property stub.keystore)
 * and HTTP on 127.0.0.1:80. The hosts file from gen-certs.sh maps every host the app names here.
 * Answers are computed by Catalog from stubs/server/data.json (system property stub.data).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {

    /** JVM-wide marks (system properties), so that copies of this class in other class loaders agree. */
    private static final String STARTED = "standin.backend.started";
    private static final String GROUP = "standin.backend.group.";
    private static final String NEXT_RELEASE = "standin.backend.next_release";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Catalog catalog;
    private final Path files;
    /** u_id -> the one current token of that user. */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(Catalog catalog, Path files) {
        this.catalog = catalog;
        this.files = files;
    }

    /** Starts the server once per JVM; later calls return at once. Its threads are daemons. */
    public static synchronized void start() throws Exception {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        final Exception[] failure = new Exception[1];
        // threads inherit daemon status, so the server's dispatcher threads are made from a daemon thread
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    startServers();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        }, "backend-start");
        t.setDaemon(true);
        t.start();
        t.join();
        if (failure[0] != null) {
            throw failure[0];
        }
        System.setProperty(STARTED, "1");
    }

    /** Test control only: puts a user into a group ("2" is VIP) from the next login on; null undoes it. */
    public static void setGroup(String user, String group) {
        if (group == null) {
            System.clearProperty(GROUP + user);
        } else {
            System.setProperty(GROUP + user, group);
        }
    }

    /** Test control only: ac=version answers the data's next release with this is_online ("1" downloads unasked); null undoes it. */
    public static void setNextRelease(String isOnline) {
        if (isOnline == null) {
            System.clearProperty(NEXT_RELEASE);
        } else {
            System.setProperty(NEXT_RELEASE, isOnline);
        }
    }

    private static void startServers() throws Exception {
        BackendServer handler = new BackendServer(
                new Catalog(System.getProperty("stub.data", "stubs/server/data.json")),
                Paths.get(System.getProperty("stub.files", "stubs/server/files")));
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/server.jks"));
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // the first TLS provider: under Robolectric that is Conscrypt (the JDK's TLS fails on its EC parameters);
        // one engine made now sets up the JDK's TLS classes while its own provider still comes first
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ssl.createSSLEngine();
        ThreadFactory daemons = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }
        };
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", handler);
            s.setExecutor(Executors.newCachedThreadPool(daemons));
            s.start();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // a request path "//api/v1/.." parses as an authority "api"
            String path = (uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() : "") + uri.getRawPath();
            path = path.replaceAll("^/+", "/");
            String query = uri.getRawQuery();
            if (path.equals("/inc/apijson.php")) {
                if (query != null && query.startsWith("/") && !query.startsWith("/api/v1/")) {
                    file(ex, decode(query.split("&", 2)[0]));
                } else {
                    api(ex, query == null ? "" : query);
                }
            } else if (path.startsWith("/api/v1/")) {
                api(ex, path + (query == null ? "" : "&" + query));
            } else {
                file(ex, decode(path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** Routes on the raw query: "/api/v1/..[&k=v]" or "ac=..&k=v". */
    private void api(HttpExchange ex, String query) throws IOException {
        String route = "";
        Map<String, String> params = new HashMap<String, String>();
        readBody(ex, params);
        if (query.startsWith("/")) {
            String[] parts = query.split("&", 2);
            route = parts[0];
            query = parts.length > 1 ? parts[1] : "";
        }
        parse(query, params);
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "localhost" : host;
        String base = (ex.getHttpContext().getServer() instanceof HttpsServer ? "https://" : "http://") + host;
        String ac = params.containsKey("ac") ? params.get("ac") : "";

        if (ac.equals("login")) {
            login(ex, params);
            return;
        }
        if (route.equals("/api/v1/user")) {
            JsonObject ok = new JsonObject();
            ok.addProperty("recorded", true);
            answer(ex, 1, "ok", ok, null);
            return;
        }
        if (!sessionValid(params.get("token"), params.get("uid"))) {
            answer(ex, 0, "logged in elsewhere", JsonNull.INSTANCE, null);
            return;
        }
        if (ac.equals("type")) {
            answer(ex, 1, "ok", catalog.typeTree(base), null);
        } else if (ac.equals("videolist")) {
            answer(ex, 1, "ok", catalog.videoList(params.get("t"), params.get("pg"), params.get("wd"), base), null);
        } else if (ac.equals("detail")) {
            answer(ex, 1, "ok", catalog.detail(params.get("ids"), base), null);
        } else if (ac.equals("version")) {
            JsonObject v = catalog.version(host.replaceAll(":\\d+$", ""), System.getProperty(NEXT_RELEASE));
            answer(ex, 1, "ok", v, v);
        } else if (route.equals("/api/v1/home/index")) {
            answer(ex, 1, "ok", catalog.home(base), null);
        } else if (route.equals("/api/v1/live")) {
            answer(ex, 1, "ok", catalog.liveList(base), null);
        } else if (route.startsWith("/api/v1/live/")) {
            JsonObject c = catalog.liveOne(route.substring("/api/v1/live/".length()), base);
            answer(ex, 1, "ok", c == null ? JsonNull.INSTANCE : c, null);
        } else if (route.equals("/api/v1/channel")) {
            answer(ex, 1, "ok", catalog.channelGroups(base), null);
        } else if (route.equals("/api/v1/advert")) {
            answer(ex, 1, "ok", catalog.notices(), null);
        } else {
            answer(ex, 0, "unknown request", JsonNull.INSTANCE, null);
        }
    }

    /** ac=login: a fresh token replaces the user's earlier one; the group is the test's override or the data's, never "2" from the data. */
    private void login(HttpExchange ex, Map<String, String> params) throws IOException {
        String name = params.containsKey("u_name") ? params.get("u_name") : "";
        JsonObject u = catalog.user(name, params.containsKey("u_password") ? params.get("u_password") : "");
        if (u == null) {
            answer(ex, 0, "wrong user name or password", JsonNull.INSTANCE, null);
            return;
        }
        String uid = u.get("u_id").getAsString();
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x & 0xff));
        }
        sessions.put(uid, token.toString());
        String group = u.has("u_group") ? u.get("u_group").getAsString() : "";
        if (group.isEmpty() || group.equals("2")) {
            group = "1";
        }
        group = System.getProperty(GROUP + name, group);
        JsonObject d = new JsonObject();
        d.addProperty("u_id", uid);
        d.addProperty("u_name", name);
        d.addProperty("u_group", group);
        d.addProperty("token", token.toString());
        answer(ex, 1, "ok", d, null);
    }

    /** No token is an anonymous request; a token must be its user's current one and belong to uid if given. */
    private boolean sessionValid(String token, String uid) {
        if (token == null || token.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, String> s : sessions.entrySet()) {
            if (s.getValue().equals(token)) {
                return uid == null || uid.isEmpty() || uid.equals(s.getKey());
            }
        }
        return false;
    }

    private void answer(HttpExchange ex, int code, String msg, JsonElement data, JsonObject root) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        if (root != null) {
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** GET of a file under /files/; a missing picture is drawn as a small solid image of its own colour. */
    private void file(HttpExchange ex, String path) throws IOException {
        Path f = path.startsWith("/files/") && !path.contains("..") ? files.resolve(path.substring(7)) : null;
        byte[] body;
        if (f != null && Files.isRegularFile(f)) {
            body = Files.readAllBytes(f);
        } else if (f != null && path.matches(".*\\.(png|jpg)$")) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int y = 0; y < 90; y++) {
                for (int x = 0; x < 160; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            body = out.toByteArray();
        } else {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : path.matches(".*\\.(png|jpg)$") ? "image/png" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            int from = (int) Math.min(Long.parseLong(r[0]), body.length);
            int to = r[1].isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(r[1]), body.length - 1);
            byte[] part = new byte[Math.max(0, to - from + 1)];
            System.arraycopy(body, from, part, 0, part.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            send(ex, 206, type, part);
            return;
        }
        send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** Form or JSON body params into the map (the query, parsed after, wins). */
    private static void readBody(HttpExchange ex, Map<String, String> params) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            parse(body, params);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
