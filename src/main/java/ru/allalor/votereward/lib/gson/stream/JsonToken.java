package ru.allalor.votereward.lib.gson.stream;

/**
 * Lexical token types of the JSON grammar.
 */
public enum JsonToken {
  BEGIN_ARRAY,
  END_ARRAY,
  BEGIN_OBJECT,
  END_OBJECT,
  NAME,
  STRING,
  NUMBER,
  BOOLEAN,
  NULL,
  /**
   * Marks the end of input rather than any JSON value.
   */
  END_DOCUMENT,
}
