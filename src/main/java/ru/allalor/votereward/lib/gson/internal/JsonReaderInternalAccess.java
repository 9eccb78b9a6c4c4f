package ru.allalor.votereward.lib.gson.internal;

import java.io.IOException;

import ru.allalor.votereward.lib.gson.stream.JsonReader;

/**
 * Provides access to internal methods on {@code JsonReader}. A singleton of a subclass is stored
 * in {@link #INSTANCE}.
 */
public abstract class JsonReaderInternalAccess {
  /**
   * Volatile so a singleton set on one thread is visible to readers on others.
   */
  public static volatile JsonReaderInternalAccess INSTANCE;

  public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
