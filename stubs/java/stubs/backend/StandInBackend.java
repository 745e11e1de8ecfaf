// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java): a small
// HTTP server on the loopback interface that serves the GroupApi endpoints from an in-memory store
// loaded from stubs/backend/seed.json. Sign-in codes are printed to System.out.
//
// In-process:  StandInBackend b = StandInBackend.start(0); ... b.baseUrl() ... b.stop();
// On its own:  java -cp <classes>:<gson.jar> stubs.backend.StandInBackend 8080
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInBackend {
    private static final String SEED = "/stubs/backend/seed.json";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store = new Store(SEED);
    private final Router router = new Router();
    private final AuthUserRoutes auth = new AuthUserRoutes(store);
    private final HttpServer server;
    private final ExecutorService pool;

    private StandInBackend(int port) throws IOException {
        PostRoutes posts = new PostRoutes(store);
        auth.register(router);
        new GroupRoutes(store).register(router);
        posts.register(router);
        new DealSponsorRoutes(store).register(router);
        new NotificationRoutes(store).register(router);
        new FileRoutes(store, posts).register(router);
        new MiscRoutes(store, posts).register(router);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        store.baseUrl = baseUrl();
    }

    /** Starts a server on 127.0.0.1 at the given port (0: a free port). */
    public static StandInBackend start(int port) {
        try {
            return new StandInBackend(port);
        } catch (IOException e) {
            throw new IllegalStateException("could not start the stand-in backend on port " + port, e);
        }
    }

    /** For example "http://127.0.0.1:PORT/", with the trailing slash Retrofit needs. */
    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- test-facing accessors

    /** The one-time code last sent to this phone number (any spelling of it), or null. */
    public String lastOtp(String phone) {
        synchronized (store) {
            JsonObject u = store.userByPhone(phone);
            return u == null ? null : store.otps.get(AuthUserRoutes.phoneKey(u));
        }
    }

    /** A copy of one collection of the store as JSON text ("users", "posts", "notifications", ...). */
    public String dump(String collection) {
        synchronized (store) {
            return gson.toJson(Json.array(store.col(collection)).deepCopy());
        }
    }

    /** Signs in an existing user without the code and returns the OtpResponse JSON (tokens and user). */
    public String signIn(String phone) {
        synchronized (store) {
            JsonObject u = store.userByPhone(phone);
            if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
            return gson.toJson(auth.issueTokens(u));
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Object result;
            synchronized (store) {
                Router.Match m = router.find(method, path);
                if (m == null) throw ApiError.notFound("Cannot " + method + " " + path);
                if (m.route == null) throw new ApiError(405, method + " is not allowed on " + path);
                Req req = new Req(method, path, m.params, parseQuery(ex.getRequestURI().getRawQuery()), headers(ex), raw);
                if (!m.route.open) req.userId = authenticate(req);
                result = m.route.handler.handle(req);
            }
            if (result instanceof Router.Raw) {
                out = ((Router.Raw) result).bytes;
                type = ((Router.Raw) result).contentType;
            } else if (result == null) {
                out = new byte[0];
            } else {
                out = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = errorBody(status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = errorBody(500, "Internal error: " + e);
        }
        System.out.println("[stand-in backend] " + method + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
        ex.close();
    }

    /** The error body: "message" (what the app's error parser reads), plus "error" and "statusCode". */
    private byte[] errorBody(int status, String message) {
        String error = status == 400 ? "Bad Request" : status == 401 ? "Unauthorized" : status == 403 ? "Forbidden"
                : status == 404 ? "Not Found" : status == 409 ? "Conflict" : status == 405 ? "Method Not Allowed" : "Error";
        return gson.toJson(Json.of("message", message, "error", error, "statusCode", status)).getBytes(StandardCharsets.UTF_8);
    }

    private String authenticate(Req req) {
        String h = req.header("authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) throw ApiError.unauthorized("Please sign in");
        String userId = store.accessTokens.get(h.substring(7).trim());
        if (userId == null || store.find("users", userId) == null) throw ApiError.unauthorized("Your session has expired; please sign in again");
        return userId;
    }

    private static Map<String, List<String>> headers(HttpExchange ex) {
        Map<String, List<String>> h = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> h.put(k.toLowerCase(), v));
        return h;
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    /** Runs the server on its own; the argument is the port (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInBackend b = start(port);
        System.out.println("[stand-in backend] serving " + b.router.size() + " endpoints at " + b.baseUrl());
        synchronized (b.store) {
            for (JsonObject u : b.store.col("users"))
                System.out.println("[stand-in backend] seed user " + Json.str(u, "firstName") + " " + Json.str(u, "lastName")
                        + ": " + Json.str(u, "countryCode") + " " + Json.str(u, "phoneNumber"));
        }
        CountDownLatch forever = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        forever.await();
    }
}
