// Stand-in for the app's config server and its product and coupon service, which can't be had here:
// a small HTTP server on this machine serving a config file and searching a product catalog file.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class BackendServer implements HttpHandler {
    private final byte[] config;
    private final JSONArray catalog;

    private BackendServer(byte[] config, JSONArray catalog) {
        this.config = config;
        this.catalog = catalog;
    }

    /** Arguments: config file, catalog file, port (0 for a free one). */
    public static void main(String[] args) throws IOException {
        start(args);
    }

    public static HttpServer start(String... args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[2])), 0);
        server.createContext("/", new BackendServer(Files.readAllBytes(Paths.get(args[0])),
                JSON.parseArray(new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8"))));
        server.start();
        System.out.println("Backend at http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject body = new JSONObject();
        if (path.equals("/similar")) {
            String[] words = param(exchange, "keyword").split("\\s+");
            JSONArray found = new JSONArray();
            for (Object product : catalog) {
                for (String word : words) {
                    if (!word.isEmpty() && ((JSONObject) product).getString("shortTitle").contains(word)) {
                        found.add(product);
                        break;
                    }
                }
            }
            body.put("result", found);
        } else if (path.equals("/coupon")) {
            String itemId = param(exchange, "itemId");
            for (Object product : catalog) {
                if (((JSONObject) product).getString("itemId").equals(itemId)) {
                    body.put("result", product);
                }
            }
        }
        byte[] answer = path.equals("/config") ? config : JSON.toJSONBytes(body);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static String param(HttpExchange exchange, String name) {
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }
}
