/*
 * Given to serializers to convert nested objects, optionally with an explicit type.
 */
package ru.allalor.votereward.lib.gson;

import java.lang.reflect.Type;

public interface JsonSerializationContext {
    JsonElement serialize(Object src);
    JsonElement serialize(Object src, Type typeOfSrc);
}
