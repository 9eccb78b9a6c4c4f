package ru.allalor.votereward.lib.gson.internal;

/**
 * Defines the expectations of a construction class which must be implemented by anyone wishing to
 * be used within the Gson environment.
 *
 * @param <T> The type of object represented
 */
public interface ObjectConstructor<T> {
  /**
   * Takes no arguments, so any state it needs must live in the implementation.
   */
  public T construct();
}
