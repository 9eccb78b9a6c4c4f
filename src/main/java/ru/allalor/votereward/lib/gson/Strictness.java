/*
 * Three levels controlling how far JSON parsing tolerates nonstandard syntax.
 */
package ru.allalor.votereward.lib.gson;

public enum Strictness {
    LENIENT,
    LEGACY_STRICT,
    STRICT,
}
