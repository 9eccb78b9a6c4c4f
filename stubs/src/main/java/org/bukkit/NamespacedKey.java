// Stand-in for Paper's NamespacedKey.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
    static final String KEY = "[a-z0-9/._-]+";

    public NamespacedKey {
        if (!key.matches(KEY)) throw new IllegalArgumentException("Invalid key " + key);
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    /** "namespace:key"; null when malformed. */
    public static NamespacedKey fromString(String s) {
        String[] parts = s.split(":");
        // Without a colon this gives null, where Bukkit reads the string as a minecraft key.
        return parts.length == 2 && parts[1].matches(KEY) ? new NamespacedKey(parts[0], parts[1]) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
