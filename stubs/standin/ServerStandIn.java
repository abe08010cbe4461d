/*
 * Stand-in for the app's servers (no Android, JDK and Gson only): the HTTP API under /musesapp/, the music catalogue
 * API under /sportMusic/, the web pages, the app's download, and the TCP push channel, all on free 127.0.0.1 ports.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * The server stand-in: one HTTP port, in both schemes (app API, catalogue API, web pages, media), and one TCP port
 * (push channel).
 * {@link #start()} starts both; {@link #applySystemProperties()} points the app's settings (read by base.ApiUrls) at
 * them.
 */
public final class ServerStandIn {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final BothSchemes http;
    private final ExecutorService httpThreads;
    private final PushChannel push;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final CatalogueApi catalogue;

    /** One /musesapp/ path: returns the envelope's data (null for none) or throws {@link Fail}. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An answer with a recode other than 1. */
    static final class Fail extends RuntimeException {
        final int recode;
        final Object data;

        Fail(int recode, String msg) {
            this(recode, msg, null);
        }

        Fail(int recode, String msg, Object data) {
            super(msg);
            this.recode = recode;
            this.data = data;
        }
    }

    private ServerStandIn() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        httpThreads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http = new BothSchemes(loopback, this::serve, httpThreads);
        store = new Store("http://127.0.0.1:" + http.port());
        push = new PushChannel(store, loopback);
        store.push = push;
        catalogue = new CatalogueApi(store);
        new AccountRoutes(store).register(routes);
        new DeviceRoutes(store).register(routes);
        new MusicRoutes(store).register(routes);
        new SocialRoutes(store).register(routes);
        new BookRoutes(store).register(routes);
    }

    /** Starts the HTTP API and the TCP push channel on free 127.0.0.1 ports. */
    public static ServerStandIn start() {
        try {
            ServerStandIn s = new ServerStandIn();
            s.http.start();
            s.push.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Points the app's settings (system properties read by base.ApiUrls) at this stand-in. */
    public void applySystemProperties() {
        System.setProperty("andmusic.api.url", baseUrl());
        System.setProperty("andmusic.music.url", baseUrl());
        System.setProperty("andmusic.h5.url", baseUrl());
        System.setProperty("andmusic.cdn.url", baseUrl());
        System.setProperty("andmusic.download.url", baseUrl());
        System.setProperty("andmusic.tcp.host", "127.0.0.1");
        System.setProperty("andmusic.tcp.port", String.valueOf(tcpPort()));
    }

    /**
     * Hands each push that the app's push SDK would deliver (pushMessage, pushReadMsg) to the host: the push token the
     * user's app saved and the payload bytes ({msgType, desc, data}, UTF-8).
     */
    public void onAppPush(BiConsumer<String, byte[]> outlet) {
        push.appOutlet = outlet;
    }

    /** Whether a user holds the push token (the app saved it with login/savePushToken or at sign-in). */
    public boolean holdsPushToken(String token) {
        synchronized (store) {
            return store.users.values().stream().anyMatch(u -> u.pushToken.equals(token));
        }
    }

    public void stop() {
        push.stop();
        http.stop();
        httpThreads.shutdownNow();
    }

    /** http://127.0.0.1:PORT, the base of the API, the catalogue API and the web pages. */
    public String baseUrl() {
        return store.base;
    }

    public int httpPort() {
        return http.port();
    }

    /** A PKCS12 trust store (password "standin") that holds the certificate of the https scheme, for 127.0.0.1. */
    public java.io.File trustStore() {
        return http.trustStore();
    }

    public int tcpPort() {
        return push.port();
    }

    public static void main(String[] args) throws Exception {
        ServerStandIn s = start();
        System.out.println("server stand-in");
        System.out.println("  HTTP (andmusic.api.url, .music.url, .h5.url, .cdn.url, .download.url): " + s.baseUrl());
        System.out.println("  TCP push channel (andmusic.tcp.host/port): 127.0.0.1:" + s.tcpPort());
        System.out.println("  data file: " + s.store.dataSource);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/musesapp/")) {
                api(ex, path, body);
            } else if (path.startsWith("/sportMusic/")) {
                String header = ex.getRequestHeaders().getFirst("Authorization");
                send(ex, 200, "text/plain; charset=utf-8", catalogue.handle(path, new String(body, StandardCharsets.UTF_8), header));
            } else if (path.startsWith("/img/") || path.endsWith(".png") || path.endsWith(".jpg")) {
                byte[] uploaded;
                synchronized (store) {
                    uploaded = store.uploads.get(path);
                }
                send(ex, 200, "image/png", uploaded != null ? uploaded : Media.PNG);
            } else if (path.endsWith(".apk")) {
                // the app's newer archive (appVersion.url): its bytes stand for the package the app checks and installs
                send(ex, 200, "application/vnd.android.package-archive", ("archive " + path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/")) {
                send(ex, 200, path.endsWith(".amr") ? "audio/amr" : "audio/wav", store.media(path));
            } else if (path.endsWith(".html") || path.startsWith("/h5/") || path.contains("musesh5")) {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Media.title(path)
                        + "</title></head><body><h1>" + Media.title(path) + "</h1><p>" + path + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"code\":5000001,\"message\":\"server stand-in error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Route route = routes.get(path);
        if (route == null) {
            send(ex, 404, "application/json", "{\"code\":404,\"message\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Req req = new Req(path);
        if (type != null && type.startsWith("multipart/")) {
            Multipart.parse(type, body, req.form, req.files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.form);
            if (ex.getRequestURI().getRawQuery() != null) {
                parseForm(ex.getRequestURI().getRawQuery(), req.form);
            }
        }
        JsonObject answer = new JsonObject();
        synchronized (store) {
            try {
                req.user = store.sessionUser(req);
                Object data = route.handle(req);
                answer.addProperty("recode", 1);
                answer.addProperty("msg", "ok");
                answer.add("data", toJson(data));
            } catch (Fail f) {
                answer.addProperty("recode", f.recode);
                answer.addProperty("msg", f.getMessage());
                answer.add("data", toJson(f.data));
            } catch (Exception e) {
                e.printStackTrace();
                answer.addProperty("recode", 5000001);
                answer.addProperty("msg", "服务器开小差中，请稍后再试！");
            }
        }
        push.flush();
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static JsonElement toJson(Object data) {
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return GSON.toJsonTree(data);
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A form request to the API: its fields, its file parts and the user of its session. */
    static final class Req {
        final String path;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        Store.User user;

        Req(String path) {
            this.path = path;
        }

        /** The field, or "" when absent. */
        String p(String key) {
            String v = form.get(key);
            return v == null ? "" : v.trim();
        }

        /** The session the request names (the app sends sessionId; session_id is taken too). */
        String sessionId() {
            return has("sessionId") ? p("sessionId") : p("session_id");
        }

        boolean has(String key) {
            return !p(key).isEmpty();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A required number field. */
        int num(String key) {
            try {
                return Integer.parseInt(need(key));
            } catch (NumberFormatException e) {
                throw new Fail(-1, key + " 不是数字");
            }
        }

        /** A field that holds JSON text; null when absent or not JSON. */
        JsonElement json(String key) {
            if (!has(key)) {
                return null;
            }
            try {
                return new com.google.gson.JsonParser().parse(p(key));
            } catch (RuntimeException e) {
                throw new Fail(-1, key + " is not JSON");
            }
        }

        /** A required field. */
        String need(String key) {
            if (!has(key)) {
                throw new Fail(-1, "缺少参数 " + key);
            }
            return p(key);
        }
    }
}
