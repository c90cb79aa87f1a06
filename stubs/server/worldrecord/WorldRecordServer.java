package worldrecord;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's world-record server, on this machine. GET /record?level=L answers the
 * level's record as a plain integer, -1 when there is none; GET /record?level=L&score=N keeps the
 * higher of the record and N and answers the record. Records are kept in memory.
 * Start: java stubs/server/worldrecord/WorldRecordServer.java [port]   (port 8765 by default)
 */
public class WorldRecordServer {
    private final Map<String, Integer> records = new ConcurrentHashMap<>();
    private final HttpServer server;

    public WorldRecordServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/record", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : (raw == null) ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], (keyValue.length > 1) ? keyValue[1] : "");
        }
        String level = query.get("level");
        int status = 200;
        String body;
        try {
            if (level == null) throw new IllegalArgumentException("level is missing");
            if (query.containsKey("score")) records.merge(level, Integer.parseInt(query.get("score")), Math::max);
            body = String.valueOf(records.getOrDefault(level, -1));
        } catch (IllegalArgumentException e) {
            status = 400;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8765;
        new WorldRecordServer(port).start();
        System.out.println("World-record stand-in on http://localhost:" + port + "/record");
    }
}
