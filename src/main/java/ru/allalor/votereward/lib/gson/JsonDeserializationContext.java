/*
 * Given to deserializers so nested JSON elements can be turned into typed objects.
 */
package ru.allalor.votereward.lib.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {
    <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
