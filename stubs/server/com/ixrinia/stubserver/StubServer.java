// Stub API server: a working replacement of the app's API server, which cannot be had. It serves every
// path of ApiStores, the chunk upload path, images, media and resource pages from in-memory state
// seeded from stubs/server/seed.json (JDK HttpServer + Gson only).
package com.ixrinia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String SEED = "stubs/server/seed.json";
    public static final String UPLOAD_PATH = "acresources/partupdateattachment";

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not the JSON envelope: bytes with their content type. */
    static class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private final int port;
    private HttpServer http;
    private ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public Store store;

    public StubServer() {
        this(0);
    }

    public StubServer(int port) {
        this.port = port;
    }

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = Store.load(SEED, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        new UserApi(this);
        new ResourceApi(this);
        new PublicApi(this);
        new UploadApi(this);
        new Media(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        log("listening at " + baseUrl());
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String baseUrl() {
        return store.base;
    }

    /** The address FileUploaderManager posts chunks to (system property ixrinia.upload.url). */
    public String uploadUrl() {
        return baseUrl() + UPLOAD_PATH;
    }

    public String lastCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    public Store.User user(String mobile) {
        synchronized (store) {
            return store.userByMobile(mobile);
        }
    }

    /** Ends every session, so the next call with an authsign answers errorCode "1000". */
    public void expireSessions() {
        synchronized (store) {
            store.sessions.clear();
        }
    }

    void route(String path, Route r) {
        routes.put(path, r);
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", "0");
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> noLogin() {
        return fail("1000", "请先登录");
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = Req.parse(ex);
            String path = r.path;
            Route route = routes.get(path);
            if (route == null) {
                int slash = path.indexOf('/');
                route = slash > 0 ? routes.get(path.substring(0, slash + 1)) : null;
            }
            if (route == null) {
                status = 404;
                out = new Raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    r.user = store.sessions.get(r.get("authsign"));
                    out = route.handle(r);
                }
                if (out == null) {
                    status = 404;
                    out = new Raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
            log(ex.getRequestMethod() + " /" + path + " -> " + status);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new Raw("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.data.length == 0 ? -1 : raw.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.data);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println(s.baseUrl());
    }
}
