/*
 * Small text helpers: turns &-colour-coded config strings into Adventure components and fills the
 * %seconds% and %code% placeholders in message templates.
 */
package ru.allalor.votereward.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public final class Text {
    private static final LegacyComponentSerializer AMPERSAND = LegacyComponentSerializer.legacyAmpersand();

    private Text() {}

    public static Component legacy(String raw) {
        if (raw == null) {
            // A null input yields an empty component, so callers need no null check.
            return Component.empty();
        }
        return AMPERSAND.deserialize(raw);
    }

    public static String replacePlaceholders(String template, String seconds, String code) {
        String s = template;
        // A null argument leaves its placeholder as written; with template "wait %seconds%s" and
        // seconds "5" the result is "wait 5s".
        if (seconds != null) {
            s = s.replace("%seconds%", seconds);
        }
        if (code != null) {
            s = s.replace("%code%", code);
        }
        return s;
    }
}
