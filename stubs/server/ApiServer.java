/*
 * Stand-in for the app's API server, which can't be had here. A small HTTP server on 127.0.0.1:
 * GET on a path ending in "api.php" with "?action=A&app_id=N" answers 200 with the JSON of the file
 * <data>/<N>/<A>.json where there is one, else 200 with {"posts":[]}; any other path is served as a
 * file of the data folder, or 404. The start (AppStart) and the tests run it with their data.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    /** Serves the data folder on the port given, 0 for any free one; getAddress() tells which. */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(data, path);
            byte[] body;
            if (path.endsWith("api.php")) {
                Map<String, String> query = new HashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : (raw == null ? "" : raw).split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                File json = new File(data, query.get("app_id") + "/" + query.get("action") + ".json");
                body = json.isFile() ? Files.readAllBytes(json.toPath())
                        : "{\"posts\":[]}".getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
