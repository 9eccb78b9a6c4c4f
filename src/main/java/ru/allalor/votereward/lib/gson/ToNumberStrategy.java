/*
 * Decides which Number type a JSON number read from the stream becomes.
 */
package ru.allalor.votereward.lib.gson;

import java.io.IOException;

import ru.allalor.votereward.lib.gson.stream.JsonReader;

public interface ToNumberStrategy {
    Number readNumber(JsonReader in) throws IOException;
}
