/*
 * Runs one HTTP server per process on a free loopback port that issues tokens and recognises
 * speech by running pocketsphinx_continuous over the posted PCM. Every start() call rewrites the
 * two URL system properties. Issued tokens stay in a shared set for the life of the process.
 */
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Baidu speech servers (token and short-speech recognition) on loopback. It
 * answers POST /oauth/2.0/token (client_credentials form) and POST /server_api (JSON with base64
 * 16 kHz mono s16le PCM), recognising the speech with Debian's pocketsphinx (pocketsphinx-en-us:
 * English only). {@link #start()} points BaiduVideoTranscriber's two URL settings at it.
 */
public final class BaiduSpeechServer {

    private static HttpServer server;
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    private BaiduSpeechServer() {
    }

    public static synchronized void start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", exchange -> {
                try {
                    if (exchange.getRequestURI().getPath().equals("/oauth/2.0/token")) {
                        token(exchange);
                    } else if (exchange.getRequestURI().getPath().equals("/server_api")) {
                        recognize(exchange);
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                    }
                } catch (Exception e) {
                    exchange.sendResponseHeaders(500, -1);
                } finally {
                    exchange.close();
                }
            });
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("baidu.speech.token_url", base + "/oauth/2.0/token");
        System.setProperty("baidu.speech.asr_url", base + "/server_api");
    }

    private static void token(HttpExchange exchange) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        // Any client_id is accepted and client_secret is never checked, and no token ever expires,
        // whatever expires_in says; Baidu's token service checks the secret.
        if (!"client_credentials".equals(form.get("grant_type")) || form.get("client_id") == null) {
            answer(exchange, 401, new JSONObject().put("error", "invalid_client")
                    .put("error_description", "unknown client id"));
            return;
        }
        String token = UUID.randomUUID().toString();
        TOKENS.add(token);
        answer(exchange, 200, new JSONObject().put("access_token", token).put("expires_in", 2592000));
    }

    private static void recognize(HttpExchange exchange) throws Exception {
        JSONObject request = new JSONObject(body(exchange));
        if (!TOKENS.contains(request.optString("token"))) {
            answer(exchange, 200, error(3302, "authentication failed."));
            return;
        }
        String speech = request.optString("speech", "");
        byte[] pcm = Base64.getDecoder().decode(speech);
        // The format, rate and dev_pid fields are ignored, so the bytes are always treated as 16
        // kHz raw PCM, unlike Baidu, which decodes by those fields.
        if (speech.isEmpty() || request.optInt("len", -1) != pcm.length) {
            answer(exchange, 200, error(3300, "speech length error."));
            return;
        }
        String text;
        try {
            text = pocketsphinx(pcm);
        } catch (IOException | InterruptedException e) {
            answer(exchange, 200, error(3303, "recognition server error: " + e.getMessage()));
            return;
        }
        if (text.isEmpty()) {
            // As the service does for audio without recognisable speech.
            answer(exchange, 200, error(3301, "speech quality error."));
            return;
        }
        answer(exchange, 200, new JSONObject().put("err_no", 0).put("err_msg", "success.")
                .put("result", new JSONArray().put(text)));
    }

    private static String pocketsphinx(byte[] pcm) throws IOException, InterruptedException {
        File raw = File.createTempFile("baidu_speech_", ".raw");
        try {
            Files.write(raw.toPath(), pcm);
            Process process = new ProcessBuilder("pocketsphinx_continuous", "-infile", raw.getAbsolutePath(),
                    "-samprate", "16000", "-logfn", "/dev/null")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("pocketsphinx exit " + process.exitValue());
            }
            return String.join(" ", out.trim().split("\\s*\\n\\s*")).trim();
        } finally {
            raw.delete();
        }
    }

    private static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("err_no", code).put("err_msg", message);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
