/* Stand-in for the app's servers (the ad-id API and the Realtime Database's REST reads), run on
 * this machine and answering from its own data file (data.json beside this file). */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves two routes on loopback, rereading the data file on each request, so edits apply without
 * restarting.
 */
public class LocalServer {
    private final HttpServer server;
    private final File dataFile;

    public LocalServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/video_subcategory.php", this::adIds);
        server.createContext("/firebase/", this::database);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** ?a=package: "success" "1" and the package's entry in "body", else "0" and a message. */
    private void adIds(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String pkg = "";
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("a=")) {
                    pkg = URLDecoder.decode(pair.substring(2), "UTF-8");
                }
            }
        }
        try {
            JSONObject ads = data().getJSONObject("ads");
            JSONObject answer = new JSONObject();
            if (ads.has(pkg)) {
                answer.put("success", "1");
                answer.put("body", new org.json.JSONArray().put(ads.getJSONObject(pkg)));
            } else {
                answer.put("success", "0");
                answer.put("video", "No ads registered for " + pkg);
            }
            send(exchange, 200, answer.toString());
        } catch (Exception e) {
            send(exchange, 500, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    /** /firebase/a/b.json: the value at a/b under "firebase" in the data, or null. */
    private void database(HttpExchange exchange) throws IOException {
        // Any method is answered as a read and the query string is ignored, unlike the Realtime
        // Database REST API, where PUT, POST, PATCH and DELETE write and parameters like shallow
        // or orderBy shape replies.
        String path = exchange.getRequestURI().getPath().substring("/firebase/".length());
        if (!path.endsWith(".json")) {
            send(exchange, 404, "{\"error\":\"404 Not Found\"}");
            return;
        }
        try {
            Object node = data().get("firebase");
            for (String key : path.substring(0, path.length() - ".json".length()).split("/")) {
                if (key.isEmpty()) continue;
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            send(exchange, 200, node == null ? "null" : JSONObject.wrap(node).toString());
        } catch (Exception e) {
            send(exchange, 500, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
