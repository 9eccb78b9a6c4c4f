// Stand-in for Paper's FileConfiguration: a whole YAML file.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration(Map<?, ?> map) {
        super(map);
    }
}
