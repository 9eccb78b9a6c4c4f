/*
 * Contract for deciding whether a given field or whole class is skipped.
 */
package ru.allalor.votereward.lib.gson;

public interface ExclusionStrategy {
    boolean shouldSkipField(FieldAttributes f);
    boolean shouldSkipClass(Class<?> clazz);
}
