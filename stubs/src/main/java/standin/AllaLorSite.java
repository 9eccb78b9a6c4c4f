// Stand-in for the AllaLor site: pending votes per player name, and the claim route of its API.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class AllaLorSite {
    public final Map<String, Integer> pending = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final String claimPath;
    private final String secret;

    public AllaLorSite(String serverId, String secret) throws IOException {
        this.claimPath = "/api/servers/" + serverId + "/votes/claim";
        this.secret = secret;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public void vote(String player) {
        System.out.println("[site] " + player + " voted, pending " + pending.merge(player, 1, Integer::sum));
    }

    public void stop() {
        http.stop(0);
    }

    /** A claim takes one pending vote: 404 for another path, 401 for another secret. */
    private void handle(HttpExchange ex) throws IOException {
        String body = "";
        int status = 200;
        if (!ex.getRequestMethod().equals("POST") || !ex.getRequestURI().getPath().equals(claimPath)) {
            status = 404;
        } else if (!("Bearer " + secret).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
        } else {
            String player = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("player").getAsString();
            boolean[] claimed = {false};
            pending.computeIfPresent(player, (k, n) -> {
                claimed[0] = true;
                return n > 1 ? n - 1 : null;
            });
            body = "{\"claimed\":" + claimed[0] + "}";
        }
        System.out.println("[site] " + ex.getRequestURI().getPath() + " -> " + status + " " + body);
        ex.sendResponseHeaders(status, body.isEmpty() ? -1 : body.length());
        ex.getResponseBody().write(body.getBytes(StandardCharsets.UTF_8));
        ex.close();
    }
}
