package ru.allalor.votereward.lib.gson.internal.bind;

import ru.allalor.votereward.lib.gson.TypeAdapter;

/**
 * A type adapter that delegates to another type adapter when toJson is called.
 *
 * @param <T> the type handled by this type adapter
 */
public abstract class SerializationDelegatingTypeAdapter<T> extends TypeAdapter<T> {
  /**
   * Returns the adapter that toJson hands its work to, per this class's contract.
   */
  public abstract TypeAdapter<T> getSerializationDelegate();
}
