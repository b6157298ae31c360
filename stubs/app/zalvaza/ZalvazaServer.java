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
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the music library's Zalvaza service (the server at the "zalvazaBaseUrl" setting's address, which can't
 * be had here): an HTTP server on this machine (the JDK's com.sun.net.httpserver) answering the calls that the music
 * library makes from JSON:API documents of its folder: songs.json ({"data": the songs, "included": their audio files
 * and artists}), playlists.json ({"data": the playlists, each relating its songs}) and tags.json ({"data": the tags,
 * each with a name and a category}).
 * <ul>
 * <li>GET /v1/songs: the songs that the filters keep (filter[q]: the text in the title or description, any case;
 * filter[tags][kind]=name: the name among the song's tags of that kind), paged; GET /v1/songs/{id}: that song;</li>
 * <li>GET /v1/playlists: the playlists, paged; GET /v1/playlists/{id}: that playlist, its songs paged into
 * "included";</li>
 * <li>GET /v1/tags: the tags of filter[category], paged;</li>
 * <li>any other path: the folder's file there (the songs' audio files), else 404.</li>
 * </ul>
 * Pages follow page[number] (from 1) and page[size]; the next link is there while items remain (meta.total_count:
 * all of them). A listing includes the items that its songs relate to under the relationships that the include
 * parameter names, or under all of them without one. An unknown filter answers 400.
 */
public final class ZalvazaServer extends LoopbackServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    public ZalvazaServer(File folder) {
        super(folder);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = queryParameters(exchange);
        Map<String, Object> response = new LinkedHashMap<>();
        if ("/v1/songs".equals(path) && document("songs.json") != null) {
            Map<String, Object> catalog = document("songs.json");
            List<Map<String, Object>> songs = new ArrayList<>();
            for (Map<String, Object> song : (List<Map<String, Object>>) catalog.get("data")) {
                Boolean kept = filter(song, query);
                if (kept == null) {
                    answerJson(exchange, 400, null);
                    return;
                }
                if (kept) {
                    songs.add(song);
                }
            }
            List<Map<String, Object>> page = page(songs, query, path, response);
            response.put("data", page);
            response.put("included", related(page, catalog, query.get("include")));
        } else if (path.startsWith("/v1/songs/") && document("songs.json") != null) {
            // One song by its id (the AI clipping's track of a theme), with the items that it relates to.
            Map<String, Object> catalog = document("songs.json");
            Map<String, Object> song = byId((List<Map<String, Object>>) catalog.get("data"), path.substring(10));
            if (song == null) {
                answerJson(exchange, 404, null);
                return;
            }
            response.put("data", song);
            response.put("included", related(List.of(song), catalog, query.get("include")));
        } else if ("/v1/playlists".equals(path) && document("playlists.json") != null) {
            response.put("data", page((List<Map<String, Object>>) document("playlists.json").get("data"), query, path, response));
        } else if (path.startsWith("/v1/playlists/") && document("playlists.json") != null && document("songs.json") != null) {
            Map<String, Object> playlist = byId((List<Map<String, Object>>) document("playlists.json").get("data"), path.substring(14));
            if (playlist == null) {
                answerJson(exchange, 404, null);
                return;
            }
            // The playlist's songs, in its order, paged; with them the items that the include paths name (songs.<relationship>).
            Map<String, Object> catalog = document("songs.json");
            List<Map<String, Object>> songs = new ArrayList<>();
            Map<String, Object> songsLinkage = (Map<String, Object>) ((Map<String, Object>) playlist.get("relationships")).get("songs");
            for (Map<String, Object> reference : (List<Map<String, Object>>) songsLinkage.get("data")) {
                Map<String, Object> song = byId((List<Map<String, Object>>) catalog.get("data"), (String) reference.get("id"));
                if (song != null) {
                    songs.add(song);
                }
            }
            List<Map<String, Object>> page = page(songs, query, path, response);
            List<Object> included = new ArrayList<>(page);
            included.addAll(related(page, catalog, query.get("include")));
            response.put("data", playlist);
            response.put("included", included);
        } else if ("/v1/tags".equals(path) && document("tags.json") != null) {
            List<Map<String, Object>> tags = new ArrayList<>();
            for (Map<String, Object> tag : (List<Map<String, Object>>) document("tags.json").get("data")) {
                Object category = ((Map<String, Object>) tag.get("attributes")).get("category");
                if (!query.containsKey("filter[category]") || query.get("filter[category]").equals(category)) {
                    tags.add(tag);
                }
            }
            response.put("data", page(tags, query, path, response));
        } else {
            serveFile(exchange, new File(folder, path), "application/octet-stream");
            return;
        }
        answerJson(exchange, 200, JSON.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> document(String name) throws IOException {
        File file = new File(folder, name);
        return file.isFile() ? (Map<String, Object>) JSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (id.equals(item.get("id"))) {
                return item;
            }
        }
        return null;
    }

    /** Whether the song passes the request's filters; null where a filter isn't one of the service's. */
    @SuppressWarnings("unchecked")
    private static Boolean filter(Map<String, Object> song, Map<String, String> query) {
        Map<String, Object> attributes = (Map<String, Object>) song.get("attributes");
        boolean kept = true;
        for (Map.Entry<String, String> entry : query.entrySet()) {
            String value = entry.getValue().toLowerCase(Locale.ROOT);
            if (entry.getKey().equals("filter[q]")) {
                String text = attributes.get("title") + " " + attributes.get("description");
                kept &= text.toLowerCase(Locale.ROOT).contains(value);
            } else if (entry.getKey().startsWith("filter[tags][") && entry.getKey().endsWith("]")) {
                String kind = entry.getKey().substring(13, entry.getKey().length() - 1);
                Object tags = attributes.get("tags") instanceof Map ? ((Map<String, Object>) attributes.get("tags")).get(kind) : null;
                boolean tagged = false;
                for (Object name : tags instanceof Collection ? (Collection<Object>) tags : tags == null ? List.of() : List.of(tags)) {
                    tagged |= String.valueOf(name).toLowerCase(Locale.ROOT).equals(value);
                }
                kept &= tagged;
            } else if (entry.getKey().startsWith("filter[")) {
                return null;
            }
        }
        return kept;
    }

    /** The page of items that page[number] and page[size] select; puts the links (self, next, meta) in the response. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> items, Map<String, String> query, String path, Map<String, Object> response) {
        int number = Integer.parseInt(query.getOrDefault("page[number]", "1"));
        int size = Integer.parseInt(query.getOrDefault("page[size]", "20"));
        int from = Math.min(items.size(), Math.max(0, number - 1) * size);
        int to = Math.min(items.size(), from + size);
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("self", path + "?page[number]=" + number + "&page[size]=" + size);
        if (to < items.size()) {
            links.put("next", path + "?page[number]=" + (number + 1) + "&page[size]=" + size);
        }
        links.put("meta", Map.of("total_count", items.size()));
        response.put("links", links);
        return items.subList(from, to);
    }

    /** The catalog's included items that the songs relate to under the relationships that the include paths end in (all without any). */
    @SuppressWarnings("unchecked")
    private static List<Object> related(List<Map<String, Object>> songs, Map<String, Object> catalog, String include) {
        Set<String> related = new LinkedHashSet<>();
        for (Map<String, Object> song : songs) {
            Map<String, Object> relationships = (Map<String, Object>) song.getOrDefault("relationships", Map.of());
            Set<String> named = new LinkedHashSet<>();
            for (String path : include == null ? relationships.keySet().toArray(new String[0]) : include.split(",")) {
                named.add(path.substring(path.lastIndexOf('.') + 1));
            }
            for (String relationship : named) {
                Object linkage = relationships.get(relationship);
                if (linkage instanceof Map) {
                    for (Map<String, Object> item : (List<Map<String, Object>>) ((Map<String, Object>) linkage).get("data")) {
                        related.add(item.get("type") + "/" + item.get("id"));
                    }
                }
            }
        }
        List<Object> included = new ArrayList<>();
        for (Map<String, Object> item : (List<Map<String, Object>>) catalog.getOrDefault("included", new ArrayList<>())) {
            if (related.contains(item.get("type") + "/" + item.get("id"))) {
                included.add(item);
            }
        }
        return included;
    }
}
