package app.injection;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the music catalog's server (MusicApi, at the "musicBaseUrl" setting's address, which can't be had
 * here): an HTTP server on this machine (the JDK's com.sun.net.httpserver) answering GET requests with the files of
 * one folder by their paths: the catalog, /response.json (its tracks, popular tracks, moods, genres, styles and
 * artists), and the track files that its download addresses name. Other methods answer 405; a path that names no
 * file of the folder answers 404.
 */
public final class MusicCatalogServer {
    public final File folder;
    private HttpServer server;

    public MusicCatalogServer(File folder) {
        this.folder = folder;
    }

    /** Starts the server on this machine's loopback address; returns its root, the catalog's base address. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath());
        boolean inFolder = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        int status = !"GET".equals(exchange.getRequestMethod()) ? 405 : !inFolder || !file.isFile() ? 404 : 200;
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream body = exchange.getResponseBody()) {
            Files.copy(file.toPath(), body);
        }
    }
}
