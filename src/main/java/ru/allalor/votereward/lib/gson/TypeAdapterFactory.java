/*
 * Builds a TypeAdapter for the requested type token, given the Gson instance.
 */
package ru.allalor.votereward.lib.gson;

import ru.allalor.votereward.lib.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
