package app.captions;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;

import app.store.LoopbackServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Mubert music service (the server at the "mubertBaseUrl" setting's address, which can't be had
 * here): an HTTP server on this machine (the JDK's com.sun.net.httpserver) answering the calls that the music list
 * opens with. POST /GetServiceAccess trades a device's custom_id (with its licence and token) for an access token
 * (data.pat), one per device, kept while the server runs; POST /GetPlayMusic answers, for a token that it issued, the
 * music library of its folder's playmusic.json ({"categories": [...]}) as data, and error {code, text} for any
 * other token. POST /RequestTrack starts, for a token that it issued, tracks_count generation tasks of the asked
 * playlist, duration and format (each task echoes them, status "processing"); POST /TrackStatus answers that token's
 * tasks as they stand, and each task asked about while processing is done from then on, its download_link naming
 * GET /tracks/{task_id}.{format}, which serves the asked playlist's own file in the folder, {playlist}.{format} (the
 * generated track), for a finished task.
 * Other paths and methods answer 404.
 */
public final class MubertServer extends LoopbackServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The generation tasks by id, in the order they were asked for. */
    private final Map<String, Task> tasks = Collections.synchronizedMap(new LinkedHashMap<>());
    private String base;

    public MubertServer(File folder) {
        super(folder);
    }

    @Override
    public String start() throws IOException {
        base = super.start();
        return base;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/tracks/")) {
            serveTrack(exchange, path.substring("/tracks/".length()));
            return;
        }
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
        } else if ("/RequestTrack".equals(path) || "/TrackStatus".equals(path)) {
            Object pat = params == null ? null : params.get("pat");
            if (pat == null || !tokens.containsKey(pat.toString())) {
                response.put("error", error(2, "access token is not valid"));
            } else if ("/RequestTrack".equals(path)) {
                response.put("data", Map.of("tasks", requestTracks(pat.toString(), params)));
            } else {
                response.put("data", Map.of("tasks", trackStatus(pat.toString())));
            }
        } else {
            answerJson(exchange, 404, null);
            return;
        }
        answerJson(exchange, 200, JSON.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    /** Starts tracks_count tasks of the asked playlist, duration and format for the token; answers them. */
    private List<Map<String, Object>> requestTracks(String pat, Map<String, Object> params) {
        List<Map<String, Object>> started = new ArrayList<>();
        int count = (int) Double.parseDouble(String.valueOf(params.getOrDefault("tracks_count", "1")));
        for (int i = 0; i < count; i++) {
            Task task = new Task(UUID.randomUUID().toString(), pat, String.valueOf(params.get("playlist")),
                String.valueOf(params.get("duration")), String.valueOf(params.get("format")));
            tasks.put(task.id, task);
            started.add(task.toJson());
        }
        return started;
    }

    /** The token's tasks as they stand; each one asked about while processing is done from then on. */
    private List<Map<String, Object>> trackStatus(String pat) {
        List<Map<String, Object>> answered = new ArrayList<>();
        synchronized (tasks) {
            for (Task task : tasks.values()) {
                if (task.pat.equals(pat)) {
                    answered.add(task.toJson());
                    task.done = true;
                }
            }
        }
        return answered;
    }

    /** The generated track of a finished task ({task_id}.{format}): the folder's {playlist}.{format}. */
    private void serveTrack(HttpExchange exchange, String name) throws IOException {
        int dot = name.lastIndexOf('.');
        Task task = dot < 0 ? null : tasks.get(name.substring(0, dot));
        File track = task == null ? null : new File(folder, task.playlist + "." + task.format);
        if (task == null || !task.done || !name.substring(dot + 1).equals(task.format) || !track.isFile()) {
            answerJson(exchange, 404, null);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/" + task.format);
        exchange.sendResponseHeaders(200, track.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(track.toPath(), out);
        }
    }

    /** One generation task: the token that asked, the asked playlist, duration and format, and its state. */
    private final class Task {
        final String id;
        final String pat;
        final String playlist;
        final String duration;
        final String format;
        volatile boolean done;

        Task(String id, String pat, String playlist, String duration, String format) {
            this.id = id;
            this.pat = pat;
            this.playlist = playlist;
            this.duration = duration;
            this.format = format;
        }

        Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("task_id", id);
            json.put("task_status_code", done ? 2 : 1);
            json.put("task_status_text", done ? "done" : "processing");
            json.put("download_link", done ? base + "tracks/" + id + "." + format : "");
            json.put("playlist", playlist);
            json.put("duration", duration);
            return json;
        }
    }

    private static Map<String, Object> error(int code, String text) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("text", text);
        return error;
    }
}
