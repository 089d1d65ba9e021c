// A stand-in for the Twitch API's streams endpoint: GET /kraken/streams?game=G answers the stream
// objects of a JSON file (an array, read at each request) whose "game" is G.
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sun.net.httpserver.HttpServer;

public class TwitchApi {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: java -cp livestreams-stubs-1.0.jar stubs.TwitchApi <port> <streams file>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Streams at http://localhost:" + server.getAddress().getPort() + "/kraken/streams?game=Minecraft");
    }

    /** Serves on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port, File streamsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/kraken/streams", exchange -> {
            String clientId = exchange.getRequestHeaders().getFirst("Client-ID");
            JsonObject body = new JsonObject();
            int status = 200;
            if (clientId == null || clientId.isEmpty()) {
                status = 400;
                body.add("error", "Bad Request").add("status", status).add("message", "No client id specified");
            } else {
                String game = null;
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&"))
                    if (pair.startsWith("game="))
                        game = URLDecoder.decode(pair.substring(5), "UTF-8");
                // Every matching stream is returned in one answer, without the limit and offset
                // paging or the _total field of Twitch's kraken streams endpoint.
                JsonArray streams = new JsonArray();
                String file = new String(Files.readAllBytes(streamsFile.toPath()), StandardCharsets.UTF_8);
                for (JsonValue stream : Json.parse(file).asArray())
                    if (stream.asObject().getString("game", "").equals(game))
                        streams.add(stream);
                body.add("streams", streams);
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
