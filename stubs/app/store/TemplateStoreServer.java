package app.store;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the template store (the server at TemplatesConfig's address, which can't be had here): an HTTP
 * server on this machine (the JDK's com.sun.net.httpserver) that serves the files of one folder by their paths:
 * the store's /response.json, and the previews and media that its templates name. A path that names no file of
 * the folder answers 404.
 */
public final class TemplateStoreServer extends LoopbackServer {
    public TemplateStoreServer(File folder) {
        super(folder);
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath());
        boolean inFolder = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        if (!inFolder || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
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
