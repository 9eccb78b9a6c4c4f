/*
 * Gives one player the configured vote rewards in a fixed order: Vault money, items, console
 * commands, player commands, then timed LuckPerms permissions. applyAll is the single entry point
 * and drives each private step from one snapshot of the settings, which updateSettings can swap at
 * any time. Failures are logged with a shared prefix and do not stop later steps, but only the
 * money and item steps affect the returned flag. The LuckPerms step runs on an async task, so its
 * outcome is never part of that flag.
 */
package ru.allalor.votereward.reward;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import net.kyori.adventure.text.Component;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.node.Node;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ru.allalor.votereward.config.PluginSettings;
import ru.allalor.votereward.util.Text;

/**
 * Выдача наград игроку по {@link PluginSettings}.
 */
public final class RewardExecutor {

    private final JavaPlugin plugin;
    /**
     * Volatile so a settings swap from another thread becomes visible to the next applyAll call.
     */
    private volatile PluginSettings settings;

    public RewardExecutor(JavaPlugin plugin, PluginSettings settings) {
        this.plugin = plugin;
        this.settings = settings;
    }

    public void updateSettings(PluginSettings settings) {
        this.settings = settings;
    }

    /** Возвращает false, если не удалось начислить Vault экономику или выдать какой-либо предмет. */
    public boolean applyAll(Player player) {
        // Read once so the whole call, including the async LuckPerms task, uses one settings
        // object even if updateSettings replaces it midway.
        PluginSettings s = settings;
        boolean ok = true;

        // A failed deposit only clears the flag; items, commands and permissions are still given.
        if (s.economy().enabled() && !applyEconomy(player, s)) {
            ok = false;
        }

        // Each item is tried on its own, so one bad item neither blocks the rest nor escapes as an
        // exception.
        for (PluginSettings.ItemReward ir : s.items()) {
            try {
                giveItem(player, ir);
            } catch (Exception e) {
                ok = false;
                plugin.getLogger().log(Level.WARNING, "[MonitorVoteReward] Предмет: " + e.getMessage(), e);
            }
        }

        // Console commands always run before player commands; errors here are logged but never
        // change the result.
        runCommands(player, s.consoleCommands(), true);
        runCommands(player, s.playerCommands(), false);

        // Skipped when no nodes are configured, which also avoids an empty async task.
        if (s.luckPerms().enabled() && !s.luckPerms().nodes().isEmpty()) {
            scheduleLuckPerms(player, s);
        }

        return ok;
    }

    private boolean applyEconomy(Player player, PluginSettings s) {
        // A zero or negative amount counts as success without looking up Vault at all.
        if (s.economy().amount() <= 0) {
            return true;
        }
        // Looked up on every call, so an economy plugin registered after startup is still found.
        RegisteredServiceProvider<Economy> reg = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (reg == null) {
            plugin.getLogger().warning("[MonitorVoteReward] Vault Economy не найдена — проверьте Vault и плагин экономики.");
            return false;
        }
        Economy econ = reg.getProvider();
        EconomyResponse r = econ.depositPlayer(player, s.economy().amount());
        if (!r.transactionSuccess()) {
            plugin.getLogger().warning("[MonitorVoteReward] Ошибка начисления Vault: " + r.errorMessage + " type=" + r.type);
            return false;
        }
        return true;
    }

    private void giveItem(Player player, PluginSettings.ItemReward ir) {
        ItemStack stack = new ItemStack(ir.material(), ir.amount());
        ItemMeta meta = stack.getItemMeta();
        if (meta != null) {
            if (ir.displayName() != null && !ir.displayName().isEmpty()) {
                meta.displayName(Text.legacy(ir.displayName()));
            }
            if (ir.lore() != null && !ir.lore().isEmpty()) {
                List<Component> lines = new ArrayList<>();
                for (String line : ir.lore()) {
                    lines.add(Text.legacy(line));
                }
                meta.lore(lines);
            }
            for (PluginSettings.ItemEnchantment ie : ir.enchantments()) {
                Enchantment enc = resolveEnchantment(ie.rawKey());
                if (enc != null) {
                    // The level is clamped to at least 1, so a configured 0 or -2 gives level 1;
                    // passing true allows levels above the vanilla maximum.
                    meta.addEnchant(enc, Math.max(1, ie.level()), true);
                } else {
                    plugin.getLogger().warning("[MonitorVoteReward] Неизвестное зачарование: " + ie.rawKey());
                }
            }
            // The glint override does not exist on older server APIs and throws NoSuchMethodError
            // there; the fallback adds a hidden Luck of the Sea only when the item has no
            // enchantments, since real enchantments already make it glow.
            if (ir.glow()) {
                try {
                    meta.setEnchantmentGlintOverride(true);
                } catch (NoSuchMethodError e) {
                    if (meta.getEnchants().isEmpty()) {
                        Enchantment luck = Registry.ENCHANTMENT.get(NamespacedKey.minecraft("luck_of_the_sea"));
                        if (luck != null) {
                            meta.addEnchant(luck, 1, true);
                            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                        }
                    }
                }
            }
            // Edits to the meta take effect only once it is set back on the stack.
            stack.setItemMeta(meta);
        }
        // addItem returns whatever did not fit, and each leftover stack is dropped at the player's
        // feet so nothing is lost.
        player.getInventory().addItem(stack).forEach((slot, leftover) ->
                player.getWorld().dropItemNaturally(player.getLocation(), leftover));
    }

    private Enchantment resolveEnchantment(String raw) {
        // Lower-casing and turning spaces into underscores maps a config value such as "Fire
        // Aspect" to the key minecraft:fire_aspect.
        String normalized = raw.toLowerCase(Locale.ROOT).replace(' ', '_');
        // A namespaced key is looked up as written, any other in the minecraft namespace.
        if (normalized.contains(":")) {
            NamespacedKey nk = NamespacedKey.fromString(normalized);
            // fromString gives null for a malformed key such as "a:b:c", which is reported as an
            // unknown enchantment.
            return nk != null ? Registry.ENCHANTMENT.get(nk) : null;
        }
        NamespacedKey nk = NamespacedKey.minecraft(normalized);
        return Registry.ENCHANTMENT.get(nk);
    }

    private void runCommands(Player player, List<String> cmds, boolean asConsole) {
        for (String line : cmds) {
            // A line like "eco give %player% 10" becomes "eco give Steve 10" for a player named
            // Steve.
            String parsed = line
                    .replace("%player%", player.getName())
                    .replace("%uuid%", player.getUniqueId().toString());
            // A failing command is logged and the loop moves on to the next one.
            try {
                if (asConsole) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsed);
                } else {
                    Bukkit.dispatchCommand(player, parsed);
                }
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "[MonitorVoteReward] Команда не выполнена: " + parsed, e);
            }
        }
    }

    private void scheduleLuckPerms(Player player, PluginSettings s) {
        // Checked before any LuckPerms class is touched, so servers without the plugin just log a
        // warning.
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") == null) {
            plugin.getLogger().warning("[MonitorVoteReward] LuckPerms не установлен — секция rewards.luckperms пропущена.");
            return;
        }
        // The user edit runs off the main thread; join blocks only this async task until LuckPerms
        // has saved the change.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                LuckPerms lp = LuckPermsProvider.get();
                lp.getUserManager().modifyUser(player.getUniqueId(), user -> {
                    for (PluginSettings.PermNode n : s.luckPerms().nodes()) {
                        // Expiry counts from when the task runs, e.g. 3600 seconds gives one hour
                        // from then; NodeBuilder.expiry(long) takes unix seconds.
                        long expirySeconds = Instant.now().plusSeconds(n.durationSeconds()).getEpochSecond();
                        Node node = Node.builder(n.permission()).expiry(expirySeconds).build();
                        user.data().add(node);
                    }
                }).join();
            } catch (IllegalStateException e) {
                // LuckPermsProvider.get throws this when the API is not loaded yet.
                plugin.getLogger().log(Level.WARNING, "[MonitorVoteReward] LuckPerms API недоступна", e);
            } catch (Exception e) {
                plugin.getLogger().log(Level.WARNING, "[MonitorVoteReward] LuckPerms ошибка", e);
            }
        });
    }
}
