/*
 * Supplies a new object of the requested type during deserialization.
 */
package ru.allalor.votereward.lib.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {
    T createInstance(Type type);
}
