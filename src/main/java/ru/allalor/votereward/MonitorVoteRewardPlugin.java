/*
 * Handles /vote. On enable it writes the default config if there is none, builds the settings and
 * the reward executor, and binds the command to this class. A reload rebuilds the settings and
 * hands them to the same executor. A claim passes its guards, stamps the player's request time and
 * asks the site on an async task. It then returns to the main thread, where answer reports the
 * outcome and applies the rewards.
 */
package ru.allalor.votereward;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.allalor.votereward.api.AllaLorClient;
import ru.allalor.votereward.config.PluginSettings;
import ru.allalor.votereward.config.PluginSettings.MessageBundle;
import ru.allalor.votereward.reward.RewardExecutor;
import ru.allalor.votereward.util.Text;

/**
 * Главный класс плагина и команда {@code /vote}: награда за голос на AllaLor, {@code /vote reload}.
 */
public final class MonitorVoteRewardPlugin extends JavaPlugin implements CommandExecutor {

    private final AllaLorClient client = new AllaLorClient();
    /** Used on the main thread only. */
    private final Map<UUID, Long> lastRequest = new HashMap<>();
    private PluginSettings settings;
    private RewardExecutor rewards;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        settings = PluginSettings.from(this, getConfig());
        rewards = new RewardExecutor(this, settings);
        getCommand("vote").setExecutor(this);
        if (!settings.isMonitorConfigured()) {
            getLogger().warning("[MonitorVoteReward] Не заданы monitor.server-id и monitor.secret в config.yml.");
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // These are read once, so the async claim and its answer keep these settings even if a
        // reload swaps the field meanwhile.
        PluginSettings s = settings;
        MessageBundle m = s.messages();
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("monitorvotereward.reload")) {
                return send(sender, m, m.noPermission());
            }
            reloadConfig();
            settings = PluginSettings.from(this, getConfig());
            rewards.updateSettings(settings);
            return send(sender, settings.messages(), "&aКонфигурация перезагружена.");
        }
        // The guards go in this order: console, permission, configuration, cooldown.
        if (!(sender instanceof Player player)) {
            return send(sender, m, m.playerOnly());
        }
        if (!player.hasPermission("monitorvotereward.claim")) {
            return send(player, m, m.noPermission());
        }
        if (!s.isMonitorConfigured()) {
            return send(player, m, m.configIncomplete());
        }
        long now = System.currentTimeMillis();
        Long last = lastRequest.get(player.getUniqueId());
        // With a 5 s cooldown, last = 10000 and now = 12300, left = 10000 + 5000 - 12300 = 2700
        // ms; a player with no earlier request gets 0, which passes.
        long left = last == null ? 0 : last + s.cooldownSeconds() * 1000L - now;
        if (left > 0) {
            // The wait is rounded up, so 2700 ms shows 3 s and 1 ms shows 1 s.
            return send(player, m, Text.replacePlaceholders(m.cooldown(), String.valueOf((left + 999) / 1000), null));
        }
        // The time is stamped before the site answers, so a repeat during the request hits the
        // cooldown, and a failed claim still counts.
        lastRequest.put(player.getUniqueId(), now);
        // The blocking HTTP call runs off the main thread, and answer is scheduled back onto it.
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            String result = client.claim(s, player.getName(), player.getUniqueId());
            Bukkit.getScheduler().runTask(this, () -> answer(player, m, result));
        });
        return send(player, m, m.requesting());
    }

    private void answer(Player player, MessageBundle m, String result) {
        switch (result) {
            case "true" -> {
                send(player, m, m.claimOk());
                // Success is announced first; the error follows when applyAll reports a reward
                // that failed.
                if (!rewards.applyAll(player)) {
                    send(player, m, m.rewardError());
                }
            }
            case "false" -> send(player, m, m.noPending());
            case "401", "403" -> send(player, m, m.apiUnauthorized());
            default -> send(player, m, Text.replacePlaceholders(m.apiError(), null, result));
        }
    }

    /**
     * Returns true so each branch can return it directly; a false return would make Bukkit print
     * the command's usage.
     */
    private static boolean send(CommandSender sender, MessageBundle m, String message) {
        sender.sendMessage(Text.legacy(m.prefix() + message));
        return true;
    }
}
