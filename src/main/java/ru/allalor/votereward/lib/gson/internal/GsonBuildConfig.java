package ru.allalor.votereward.lib.gson.internal;

/**
 * Holds the Gson build version.
 */
public final class GsonBuildConfig {
  private GsonBuildConfig() {}

  /**
   * Compile-time constant, so code compiled against it keeps this value inlined.
   */
  public static final String VERSION = "2.11.0";
}
