package app.alnemex;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;

import app.store.LoopbackServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the GIF service (the server at the "giphyBaseUrl" setting's address, which can't be had here): an HTTP
 * server on this machine (the JDK's com.sun.net.httpserver) answering StickerApi's requests from a folder of GIFs, one
 * GIF a file: its name without ".gif" is its id, and with '-' and '_' read as spaces its title.
 * <ul>
 * <li>GET /stickers/search?q=: the GIFs whose title holds every word of q (any case), paged by offset and limit;</li>
 * <li>GET /stickers/trending: all the GIFs, by name, paged alike;</li>
 * <li>GET /gifs?ids=a,b: those GIFs, in the asked order (unknown ids left out);</li>
 * <li>GET /media/{id}.gif: the GIF's file, which both renditions (fixed_height, original) name.</li>
 * </ul>
 * Each answer is {"data": [{id, title, images}], "pagination": {offset, total_count, count}}; a request without the
 * api_key parameter answers 401, an unknown path 404.
 */
public final class GifServer extends LoopbackServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private String base;

    public GifServer(File folder) {
        super(folder);
    }

    @Override
    public String start() throws IOException {
        base = super.start();
        return base;
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/media/")) {
            serveFile(exchange, new File(folder, path.substring("/media/".length())), "image/gif");
            return;
        }
        Map<String, String> query = queryParameters(exchange);
        if (!query.containsKey("api_key")) {
            answerJson(exchange, 401, null);
            return;
        }
        List<String> ids = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".gif"));
        for (File file : files == null ? new File[0] : files) {
            ids.add(file.getName().substring(0, file.getName().length() - 4));
        }
        ids.sort(null);
        List<String> found = new ArrayList<>();
        boolean paged = true;
        if ("/stickers/search".equals(path)) {
            String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
            for (String id : ids) {
                if (Arrays.stream(words).allMatch(title(id).toLowerCase(Locale.ROOT)::contains)) {
                    found.add(id);
                }
            }
        } else if ("/stickers/trending".equals(path)) {
            found.addAll(ids);
        } else if ("/gifs".equals(path)) {
            for (String id : query.getOrDefault("ids", "").split(",")) {
                if (ids.contains(id)) {
                    found.add(id);
                }
            }
            paged = false;
        } else {
            answerJson(exchange, 404, null);
            return;
        }
        int offset = paged ? Integer.parseInt(query.getOrDefault("offset", "0")) : 0;
        int limit = paged ? Integer.parseInt(query.getOrDefault("limit", "25")) : found.size();
        List<Object> data = new ArrayList<>();
        for (String id : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            Map<String, Object> rendition = Map.of("url", base + "media/" + id + ".gif");
            Map<String, Object> gif = new LinkedHashMap<>();
            gif.put("id", id);
            gif.put("title", title(id));
            gif.put("images", Map.of("fixed_height", rendition, "original", rendition));
            data.add(gif);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("data", data);
        response.put("pagination", Map.of("offset", offset, "total_count", found.size(), "count", data.size()));
        answerJson(exchange, 200, JSON.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    private static String title(String id) {
        return id.replace('-', ' ').replace('_', ' ');
    }
}
