// Stand-in for the app's backend and for its TTS service, neither of which can be had here: one
// JDK HttpServer that answers the app's requests from real state kept in memory (Backend) and the
// course data file stubs/server/course.json, with stroke data from the npm package
// hanzi-writer-data (installed into stubs/node_modules) and speech from Debian's espeak-ng.
// Run it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One HttpServer sends every request through the synchronized handle, so Backend state, the TTS
 * tokens and the spoken list change for one request at a time; the public test hooks lock the same
 * monitor. App envelopes go to Backend once the token header has been resolved to a user. Other
 * gptapp paths, apart from login, need an Authorization header that names a user, or they get 401.
 * The TTS paths hand out UUID tokens that last an hour. They speak only for a live token, the
 * fixed package name, a timestamp within ten minutes of now and the matching sign. Any uncaught
 * error becomes a 500 carrying the exception text.
 */
public class StandInServer {
    /** The address the app signs with its timestamp (DefaultTTS), wherever the service runs. */
    private static final String TTS_ADDRESS = "https://tts-service.example/api/free/tts";
    private static final String PACKAGE = "com.bralavan.funschool";
    private static final long TTS_TOKEN_SECONDS = 3600;
    private static final long SIGN_WINDOW_SECONDS = 600;

    public final String url;
    private final HttpServer http;
    private final Backend backend;
    private final Media media;
    private final Map<String, Long> ttsTokens = new HashMap<>();
    private final List<String> spoken = new ArrayList<>();

    private StandInServer(HttpServer http, Path stubs) throws Exception {
        this.http = http;
        this.url = "http://127.0.0.1:" + http.getAddress().getPort();
        this.media = new Media(url, Files.createTempDirectory("standin"));
        JSONObject course = new JSONObject(new String(Files.readAllBytes(stubs.resolve("server/course.json")), StandardCharsets.UTF_8));
        this.backend = new Backend(course, new Glyphs(stubs.resolve("node_modules/hanzi-writer-data")), media);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts on the given port of 127.0.0.1 (0 for a free one), with the stubs folder of the
     * working directory.
     */
    public static StandInServer start(int port) throws Exception {
        return new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), Paths.get("stubs"));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stand-in] serving the backend and the TTS service at " + server.url);
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code "sent" to this phone, as its SMS would carry it. */
    public synchronized String smsCode(String phone) {
        return backend.smsCode(phone);
    }

    /** Pays an order, as only a test may. */
    public synchronized void pay(int orderId) {
        backend.pay(orderId);
    }

    /** The user a token belongs to, or null. */
    public synchronized Backend.User user(String token) {
        return backend.user(token);
    }

    /** What the TTS service has spoken, in order. */
    public synchronized List<String> spoken() {
        return new ArrayList<>(spoken);
    }

    /** How long an audio file served here plays, in milliseconds. */
    public long audioMillis(String url) {
        return media.millis(url);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/api/skills/tmall/funParkApp")) {
                envelope(exchange, new JSONObject(body));
            } else if (path.equals("/api/free/token")) {
                String token = UUID.randomUUID().toString();
                long expiresAt = System.currentTimeMillis() / 1000 + TTS_TOKEN_SECONDS;
                ttsTokens.put(token, expiresAt);
                send(exchange, 200, new JSONObject().put("message", token).put("expired_at", expiresAt));
            } else if (path.equals("/api/free/tts")) {
                tts(exchange, query);
            } else if (path.startsWith("/files/img/")) {
                send(exchange, 200, "image/png", media.png(path.substring("/files/img/".length())));
            } else if (path.startsWith("/files/audio/")) {
                send(exchange, 200, "audio/wav", media.audio(path.substring("/files/audio/".length())));
            } else if (path.equals("/api/gptapp/skill/login")) {
                send(exchange, 200, new JSONObject().put("data", backend.accountLogin(new JSONObject(body))));
            } else if (path.startsWith("/api/gptapp/")) {
                Backend.User user = backend.user(exchange.getRequestHeaders().getFirst("Authorization"));
                if (user == null) {
                    send(exchange, 401, new JSONObject().put("status", 401).put("message", "请先登录"));
                } else if (path.equals("/api/gptapp/fun-school/set-nickname")) {
                    send(exchange, 200, backend.setNickname(user, query.get("nickname")));
                } else if (path.equals("/api/gptapp/skill/feedback")) {
                    send(exchange, 200, backend.feedback(user, new JSONObject(body)));
                } else if (path.equals("/api/gptapp/fun-school/avatars")) {
                    send(exchange, 200, new JSONObject().put("data", new JSONObject().put("avatars", backend.avatars())));
                } else if (path.equals("/api/gptapp/fun-school/set-avatar")) {
                    send(exchange, 200, backend.setAvatar(user, query.get("avatar")));
                } else {
                    send(exchange, 404, new JSONObject().put("message", "not found"));
                }
            } else {
                send(exchange, 404, new JSONObject().put("message", "not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The app's request: the action and its data sit in the JSON string
     * requestData.eventIssuedContext, at eventDetail.data; a voice request carries its phrase in
     * utterance. The token header names the user.
     */
    private void envelope(HttpExchange exchange, JSONObject request) throws Exception {
        String utterance = request.optString("utterance");
        JSONObject event = new JSONObject(request.getJSONObject("requestData").getString("eventIssuedContext"));
        JSONObject data = utterance.equals("EventIssued") ? event.getJSONObject("eventDetail").getJSONObject("data") : null;
        String action = data == null ? "" : data.getString("action");
        System.out.println("[stand-in] " + (data == null ? "voice " + utterance : action));
        Backend.User user = backend.user(exchange.getRequestHeaders().getFirst("token"));
        Backend.Reply reply;
        if (action.equals("SendSmsCode")) {
            reply = backend.sendSmsCode(data);
        } else if (action.equals("VerifySmsCode")) {
            reply = backend.verifySmsCode(data);
        } else if (user == null) {
            reply = new Backend.Reply(new JSONObject().put("code", 401).put("message", "请先登录"));
        } else if (data == null) {
            reply = backend.voice(user, utterance);
        } else {
            reply = backend.action(user, action, data);
        }
        JSONObject answer = new JSONObject()
                .put("data", reply.data)
                .put("tts", reply.tts)
                .put("uri", "")
                .put("jumpAfterTts", false)
                .put("openMic", false)
                .put("end", false)
                .put("requestId", request.optString("requestId"));
        if (user != null && backend.users.containsKey(user.id)) {
            answer.put("user", new JSONObject().put("id", user.id).put("nickname", user.nickname));
        }
        send(exchange, user == null && reply.data.optInt("code") == 401 ? 401 : 200, answer);
    }

    /**
     * Speech for a message, given a live token and the sign DefaultTTS makes: the SHA-256 hex of
     * the TTS address, the package name and the timestamp.
     */
    private void tts(HttpExchange exchange, Map<String, String> query) throws Exception {
        String timestamp = query.getOrDefault("timestamp", "");
        Long expiresAt = ttsTokens.get(query.getOrDefault("token", ""));
        long now = System.currentTimeMillis() / 1000;
        boolean fresh = timestamp.matches("\\d+") && Math.abs(now - Long.parseLong(timestamp)) <= SIGN_WINDOW_SECONDS;
        if (expiresAt == null || expiresAt < now || !PACKAGE.equals(query.get("package")) || !fresh
                || !Media.sha256(TTS_ADDRESS + PACKAGE + timestamp).equals(query.get("sign"))) {
            send(exchange, 403, new JSONObject().put("code", 403).put("message", "token or sign refused"));
            return;
        }
        String message = query.getOrDefault("message", "");
        if (message.isEmpty()) {
            send(exchange, 400, new JSONObject().put("code", 400).put("message", "no message"));
            return;
        }
        spoken.add(message);
        send(exchange, 200, new JSONObject().put("payload", new JSONObject().put("src", media.speech(message))));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, JSONObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
