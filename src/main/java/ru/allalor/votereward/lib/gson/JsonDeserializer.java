/*
 * Custom conversion from a JSON element to T; may throw JsonParseException.
 */
package ru.allalor.votereward.lib.gson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
    T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException;
}
