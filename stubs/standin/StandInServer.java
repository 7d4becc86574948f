// Stand-in for the app's backend server, which can't be had: a small in-memory HTTP server on
// 127.0.0.1 that answers the rest.a services (UserService, OrderService, RewardRankService).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    static final String BASE_PATH = "/api/v1";

    /** Answers a request with a JSON-able object, a byte[] file, or null for an empty reply (200 with no body: the app's GzipApacheClient needs an entity). */
    interface Handler {
        Object handle(Req r);
    }

    private record Route(String method, String[] parts, Handler handler) {
    }

    /** A request as handlers see it. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<String>> query = new HashMap<>();
        JsonElement body;
        Map<String, Object> user;
        String token;

        String param(String name) {
            return params.get(name);
        }

        String query(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        List<String> queries(String name) {
            return query.getOrDefault(name, List.of());
        }

        JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The signed-in user; without a valid X-Access-Token the reply is 401. */
        Map<String, Object> me() {
            if (user == null) {
                throw new Fail(401, 40100, "请先登录");
            }
            return user;
        }
    }

    /** Thrown by handlers: the reply is the status and {"errno", "errmsg"}. */
    static final class Fail extends RuntimeException {
        final int status;
        final int errno;

        Fail(int status, int errno, String message) {
            super(message);
            this.status = status;
            this.errno = errno;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private int port;

    // State: users keyed by userId (the User fields plus private keys), tokens to userId, the
    // verify codes sent per mobile, uploaded files by name, and the catalogues of catalog.json.
    final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final JsonObject catalog = loadCatalog();
    long nextUserId = 10001;

    public StandInServer() {
        route("GET", "/files/{name}", r -> {
            byte[] data = files.get(r.param("name"));
            if (data == null) {
                throw new Fail(404, 40400, "文件不存在");
            }
            return data;
        });
        UserRoutes.register(this);
        RewardRoutes.register(this);
        WalletRoutes.register(this);
        RedPacketRoutes.register(this);
        FindRoutes.register(this);
        EncounterRoutes.register(this);
        MeRoutes.register(this);
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.substring(1).split("/"), handler));
    }

    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext(BASE_PATH + "/", this::serve);
        http.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    /**
     * Stops serving. HttpServer.stop waits for the request under way, whose handler may wait for
     * this server's lock, so the lock is not held while stopping.
     */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + BASE_PATH;
    }

    /** The last verify code made for this mobile (what the real server would send by SMS). */
    public synchronized String lastVerifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** The server's copy of a user, or null. */
    /** For tests and tries: an account made as registration makes it, without an SMS; returns its id. */
    public synchronized long addUser(String mobile, String password, String nickname, String sex) {
        verifyCodes.put(mobile, "000000");
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("verifyCode", "000000");
        body.addProperty("password", password);
        body.addProperty("nickname", nickname);
        body.addProperty("sex", sex);
        body.addProperty("birthdate", 631152000000L);
        return (Long) ((Map<?, ?>) UserRoutes.createUser(this, body)).get("userId");
    }

    public synchronized Map<String, Object> user(long userId) {
        Map<String, Object> user = users.get(userId);
        return user == null ? null : new LinkedHashMap<>(user);
    }

    /** The catalogue of catalog.json with this name (gifts, goldPackages, prizes, themes, questions). */
    JsonArray catalog(String name) {
        return catalog.has(name) ? catalog.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject loadCatalog() {
        Path file = Path.of("stubs", "standin", "catalog.json");
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file)
                : StandInServer.class.getResourceAsStream("catalog.json")) {
            if (in != null) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read catalog.json", e);
        }
        return new JsonObject();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req req = new Req();
            Handler handler = match(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), req);
            parseQuery(ex.getRequestURI().getRawQuery(), req);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                try {
                    req.body = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    throw new Fail(400, 40000, "请求内容不是 JSON");
                }
            }
            synchronized (this) {
                req.token = ex.getRequestHeaders().getFirst("X-Access-Token");
                Long userId = req.token == null ? null : tokens.get(req.token);
                req.user = userId == null ? null : users.get(userId);
                out = handler.handle(req);
            }
        } catch (Fail f) {
            status = f.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("errno", f.errno);
            error.put("errmsg", f.getMessage());
            out = error;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = Map.of("errno", 50000, "errmsg", String.valueOf(e));
        }
        // No kept-alive connections, so that a server started anew on the same port is reached at once.
        ex.getResponseHeaders().set("Connection", "close");
        if (out == null) {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        byte[] data;
        if (out instanceof byte[] bytes) {
            data = bytes;
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        } else {
            data = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private Handler match(String method, String rawPath, Req req) {
        String[] parts = rawPath.substring(BASE_PATH.length() + 1).split("/");
        boolean pathFound = false;
        for (Route route : routes) {
            if (route.parts.length != parts.length) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            boolean same = true;
            for (int i = 0; i < parts.length && same; i++) {
                String want = route.parts[i];
                String part = URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8);
                if (want.startsWith("{")) {
                    params.put(want.substring(1, want.length() - 1), part);
                } else {
                    same = want.equals(part);
                }
            }
            if (same) {
                pathFound = true;
                if (route.method.equals(method)) {
                    req.params.putAll(params);
                    return route.handler;
                }
            }
        }
        throw pathFound ? new Fail(405, 40500, "不支持 " + method + " " + rawPath)
                : new Fail(404, 40400, "没有这个接口: " + method + " " + rawPath);
    }

    private static void parseQuery(String rawQuery, Req req) {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            req.query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Stand-in server at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
