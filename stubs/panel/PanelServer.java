// Stand-in for the IPTV panel's API, which can't be had here: answers the series-episodes GET of
// app.styles.core.data.remote.ApiService with the episodes that catalogue.json beside it lists for the series_id asked
// for, and 404 for a series it lacks. Start: java panel.PanelServer <port>, from the project's root.
package panel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PanelServer {

    public static HttpServer start(int port) throws IOException {
        JsonObject catalogue = JsonParser.parseString(Files.readString(Path.of("stubs/panel/catalogue.json"))).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/episodes", exchange -> {
            String seriesId = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals("series_id")) {
                    seriesId = URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
                }
            }
            JsonElement episodes = seriesId == null ? null : catalogue.get(seriesId);
            if (episodes == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                JsonObject answer = new JsonObject();
                answer.add("episodes", episodes);
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
