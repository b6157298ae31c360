package app.captions;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;

import app.store.LoopbackServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Mubert music service (the server at the "mubertBaseUrl" setting's address, which can't be had
 * here): an HTTP server on this machine (the JDK's com.sun.net.httpserver) answering the calls that the music list
 * opens with. POST /GetServiceAccess trades a device's custom_id (with its licence and token) for an access token
 * (data.pat), one per device, kept while the server runs; POST /GetPlayMusic answers, for a token that it issued, the
 * music library of its folder's playmusic.json ({"categories": [...]}) as data, and error {code, text} for any
 * other token. Other paths and methods answer 404.
 */
public final class MubertServer extends LoopbackServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public MubertServer(File folder) {
        super(folder);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            answerJson(exchange, 404, null);
            return;
        }
        Map<String, Object> request = (Map<String, Object>) JSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> params = (Map<String, Object>) request.get("params");
        Map<String, Object> response = new LinkedHashMap<>();
        if ("/GetServiceAccess".equals(path)) {
            Object device = params == null ? null : params.get("custom_id");
            if (device == null || device.toString().isEmpty()) {
                response.put("error", error(1, "custom_id is missing"));
            } else {
                String pat = tokens.entrySet().stream().filter(e -> e.getValue().equals(device)).map(Map.Entry::getKey)
                    .findFirst().orElseGet(() -> {
                        String issued = UUID.randomUUID().toString();
                        tokens.put(issued, device.toString());
                        return issued;
                    });
                response.put("data", Map.of("pat", pat));
            }
        } else if ("/GetPlayMusic".equals(path)) {
            File library = new File(folder, "playmusic.json");
            Object pat = params == null ? null : params.get("pat");
            if (pat == null || !tokens.containsKey(pat.toString())) {
                response.put("error", error(2, "access token is not valid"));
            } else if (!library.isFile()) {
                answerJson(exchange, 404, null);
                return;
            } else {
                response.put("data", JSON.fromJson(new String(Files.readAllBytes(library.toPath()), StandardCharsets.UTF_8)));
            }
        } else {
            answerJson(exchange, 404, null);
            return;
        }
        answerJson(exchange, 200, JSON.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> error(int code, String text) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("text", text);
        return error;
    }
}
