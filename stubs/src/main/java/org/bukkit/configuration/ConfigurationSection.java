// Stand-in for Paper's ConfigurationSection: a YAML map read by "a.b" paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;

public class ConfigurationSection {
    private final Map<?, ?> map;

    public ConfigurationSection(Map<?, ?> map) {
        this.map = map;
    }

    private Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> m ? m.get(key) : null;
        }
        return value;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    private List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : List.of();
    }

    public List<String> getStringList(String path) {
        // Here every element, null or map included, becomes a string, while Bukkit keeps only
        // strings and primitive wrappers.
        return getList(path).stream().map(String::valueOf).toList();
    }

    public List<Map<?, ?>> getMapList(String path) {
        return getList(path).stream().filter(Map.class::isInstance).<Map<?, ?>>map(Map.class::cast).toList();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection(m) : null;
    }
}
