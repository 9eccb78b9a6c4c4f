/*
 * Claims a player's vote from the AllaLor API with one blocking JSON POST. Every outcome is folded
 * into a string: the boolean from the body, or else the HTTP status, or else the simple name of
 * the exception.
 */
package ru.allalor.votereward.api;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;

import ru.allalor.votereward.config.PluginSettings;
import ru.allalor.votereward.lib.gson.JsonElement;
import ru.allalor.votereward.lib.gson.JsonObject;
import ru.allalor.votereward.lib.gson.JsonParseException;
import ru.allalor.votereward.lib.gson.JsonParser;

/**
 * Клиент API сайта мониторинга AllaLor.
 */
public final class AllaLorClient {

    private final HttpClient http = HttpClient.newHttpClient();

    /**
     * Погашает голос игрока на сайте. Возвращает ответ сайта, "true" или "false", а иначе HTTP-код
     * или имя исключения. Блокирует поток.
     */
    public String claim(PluginSettings s, String player, UUID uuid) {
        JsonObject body = new JsonObject();
        body.addProperty("player", player);
        body.addProperty("uuid", uuid.toString());
        try {
            // The allalor.api-url system property, when it is set, replaces the base URL.
            String base = System.getProperty("allalor.api-url", "https://allalor.ru/api");
            // With server id "srv" the URL is base + "/servers/srv/votes/claim".
            HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/servers/" + s.serverId() + "/votes/claim"))
                    .timeout(Duration.ofSeconds(s.requestTimeoutSeconds()))
                    .header("Authorization", "Bearer " + s.secret())
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                    .build();
            // Blocks until the response arrives or the timeout from the settings runs out; a
            // timeout throws and ends up as its exception name.
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            // Only a 200 with {"claimed": true|false} is an answer; anything else gives the status.
            if (response.statusCode() == 200) {
                try {
                    JsonElement json = JsonParser.parseString(response.body());
                    JsonElement claimed = json.isJsonObject() ? json.getAsJsonObject().get("claimed") : null;
                    if (claimed != null && claimed.isJsonPrimitive() && claimed.getAsJsonPrimitive().isBoolean()) {
                        // A JSON boolean prints as "true" or "false", the two answers the caller
                        // matches.
                        return claimed.getAsString();
                    }
                } catch (JsonParseException e) {
                    // not JSON
                }
            }
            // A 200 without a boolean "claimed" gives "200", and a 401 gives "401".
            return String.valueOf(response.statusCode());
        } catch (Exception e) {
            // Restores the interrupt flag, which catching InterruptedException clears.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            // A refused connection, for example, gives "ConnectException".
            return e.getClass().getSimpleName();
        }
    }
}
