// Stand-in for Paper's static access to the server, here the Runner.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Runner;

public final class Bukkit {
    /**
     * Unlike Bukkit, whose server is private and set once through setServer, this field is public.
     */
    public static Runner server;

    public static ServicesManager getServicesManager() {
        return server.services;
    }

    public static PluginManager getPluginManager() {
        return server.plugins;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static boolean dispatchCommand(CommandSender sender, String line) {
        return server.dispatchCommand(sender, line);
    }
}
