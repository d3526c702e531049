// Stand-in for the supporter service that SupporterHelper asks, which can't be reached here. It
// answers GET /api/query-player?username=NAME from supporters.json; an unlisted player is no
// supporter. Start it with: java -cp stubs/target/classes:<gson jar> supporters.SupporterService [port]
package supporters;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class SupporterService {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Supporter service on http://localhost:" + server.getAddress().getPort());
    }

    // Port 0 takes a free port. Listens on this machine only.
    public static HttpServer start(int port) throws IOException {
        JsonObject supporters;
        try (Reader reader = new InputStreamReader(SupporterService.class.getResourceAsStream("/supporters.json"), StandardCharsets.UTF_8)) {
            supporters = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/query-player", exchange -> {
            String username = queryParameter(exchange, "username");
            if (!"GET".equals(exchange.getRequestMethod()) || username == null || username.isBlank()) {
                send(exchange, 400, "{\"error\":\"username is required\"}");
                return;
            }
            JsonObject entry = supporters.getAsJsonObject(username.trim().toLowerCase(Locale.ROOT));
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("isSupporter", false);
                entry.addProperty("isActiveMember", false);
                entry.addProperty("tier", "");
            }
            send(exchange, 200, entry.toString());
        });
        server.start();
        return server;
    }

    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
