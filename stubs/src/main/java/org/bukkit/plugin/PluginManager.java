// Stand-in for Paper's PluginManager: plug-ins loaded from their plugin.yml, commands, permission defaults.
package org.bukkit.plugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class PluginManager {
    public final Map<String, Command> commands = new ConcurrentHashMap<>();
    public final Map<String, String> permissionDefaults = new ConcurrentHashMap<>();
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void register(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** The plug-in in a jar or class folder, not yet enabled. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File file, File pluginsFolder) throws Exception {
        // Bukkit's loadPlugin takes only the file and returns a Plugin; this one also takes the
        // folder that holds each plug-in's data folder.
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        ((Map<String, ?>) yml.get("commands")).keySet().forEach(c -> commands.put(c, new Command()));
        ((Map<String, Map<String, ?>>) yml.get("permissions"))
                .forEach((p, v) -> permissionDefaults.put(p, String.valueOf(v.get("default"))));
        register(plugin);
        return plugin;
    }
}
