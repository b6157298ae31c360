package app.zalvaza;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;

import app.store.LoopbackServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the music library's Zalvaza service (the server at the "zalvazaBaseUrl" setting's address, which can't
 * be had here): an HTTP server on this machine (the JDK's com.sun.net.httpserver) answering the song listing
 * (GET /v1/songs) from one JSON:API document of its folder, songs.json ({"data": the songs, "included": their audio
 * files and artists}). It pages the songs by page[number] (from 1) and page[size], includes the items of the
 * relationships that the include parameter names, and links the next page while songs remain (meta.total_count: all
 * songs). A filter (search, tags) isn't served: 400. Other paths answer 404.
 */
public final class ZalvazaServer extends LoopbackServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    public ZalvazaServer(File folder) {
        super(folder);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        File catalog = new File(folder, "songs.json");
        if (!"/v1/songs".equals(exchange.getRequestURI().getPath()) || !catalog.isFile()) {
            answerJson(exchange, 404, null);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            query.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : pair.substring(equals + 1));
        }
        if (query.keySet().stream().anyMatch(key -> key.startsWith("filter["))) {
            answerJson(exchange, 400, null);
            return;
        }
        int number = Integer.parseInt(query.getOrDefault("page[number]", "1"));
        int size = Integer.parseInt(query.getOrDefault("page[size]", "20"));
        Map<String, Object> document = (Map<String, Object>) JSON.fromJson(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8));
        List<Map<String, Object>> songs = (List<Map<String, Object>>) document.get("data");
        int from = Math.min(songs.size(), Math.max(0, number - 1) * size);
        int to = Math.min(songs.size(), from + size);
        List<Map<String, Object>> page = songs.subList(from, to);

        // The included items: those that the page's songs relate to under the relationships that the include paths end in.
        Set<String> related = new HashSet<>();
        for (String path : query.getOrDefault("include", "").split(",")) {
            String relationship = path.substring(path.lastIndexOf('.') + 1);
            for (Map<String, Object> song : page) {
                Map<String, Object> relationships = (Map<String, Object>) song.get("relationships");
                Object linkage = relationships == null ? null : relationships.get(relationship);
                if (linkage instanceof Map) {
                    for (Map<String, Object> item : (List<Map<String, Object>>) ((Map<String, Object>) linkage).get("data")) {
                        related.add(item.get("type") + "/" + item.get("id"));
                    }
                }
            }
        }
        List<Object> included = new ArrayList<>();
        for (Map<String, Object> item : (List<Map<String, Object>>) document.getOrDefault("included", new ArrayList<>())) {
            if (related.contains(item.get("type") + "/" + item.get("id"))) {
                included.add(item);
            }
        }

        Map<String, Object> links = new LinkedHashMap<>();
        links.put("self", "/v1/songs?page[number]=" + number + "&page[size]=" + size);
        if (to < songs.size()) {
            links.put("next", "/v1/songs?page[number]=" + (number + 1) + "&page[size]=" + size);
        }
        links.put("meta", Map.of("total_count", songs.size()));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("data", page);
        response.put("included", included);
        response.put("links", links);
        answerJson(exchange, 200, JSON.toJson(response).getBytes(StandardCharsets.UTF_8));
    }
}
