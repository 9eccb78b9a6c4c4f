/*
 * Maps a reflected Java field to the name it has in JSON.
 */
package ru.allalor.votereward.lib.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
    String translateName(Field f);
}
