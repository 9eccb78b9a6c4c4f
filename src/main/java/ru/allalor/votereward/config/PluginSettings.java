/*
 * Turns a loaded Bukkit configuration into one settings record: monitor server id and secret,
 * request timeout, cooldown, player messages, and the economy, item, LuckPerms and command
 * rewards. Everything is built through the static from method, which hands each section to its own
 * loader. The secret may come from environment variables instead of the file. Bad item entries are
 * logged and skipped, and other bad values fall back to defaults, so a broken config still
 * produces settings.
 */
package ru.allalor.votereward.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Сводка конфигурации {@code config.yml}.
 */
public record PluginSettings(
        String serverId,
        String secret,
        int requestTimeoutSeconds,
        int cooldownSeconds,
        MessageBundle messages,
        EconomyReward economy,
        List<ItemReward> items,
        LuckPermsReward luckPerms,
        List<String> consoleCommands,
        List<String> playerCommands) {

    /**
     * Text made only of whitespace counts as missing, so "  " for either value leaves the monitor
     * unconfigured.
     */
    public boolean isMonitorConfigured() {
        return serverId != null
                && !serverId.isBlank()
                && secret != null
                && !secret.isBlank();
    }

    /**
     * Missing keys take defaults, so an empty file still yields settings, with a blank server id
     * and isMonitorConfigured returning false.
     */
    public static PluginSettings from(JavaPlugin plugin, FileConfiguration c) {
        String serverId = c.getString("monitor.server-id", "").trim();
        String secret = resolveSecret(c.getString("monitor.secret", ""));
        // The timeout has a floor of 5 seconds, so a configured 2 becomes 5; the cooldown only has
        // negatives raised to 0.
        int timeout = Math.max(5, c.getInt("settings.request-timeout-seconds", 15));
        int cooldown = Math.max(0, c.getInt("settings.cooldown-seconds", 5));
        MessageBundle messages = MessageBundle.load(c);
        ConfigurationSection econSec = c.getConfigurationSection("rewards.economy");
        // A disabled or absent economy section produces amount 0, whatever amount the file holds.
        EconomyReward economy = econSec != null && econSec.getBoolean("enabled")
                ? new EconomyReward(true, econSec.getDouble("amount", 0))
                : new EconomyReward(false, 0);
        List<ItemReward> items = loadItems(plugin, c);
        ConfigurationSection lpSec = c.getConfigurationSection("rewards.luckperms");
        LuckPermsReward luckPerms = LuckPermsReward.load(lpSec);
        // Each command list is copied into an unmodifiable list, and a null result becomes an
        // empty list.
        List<String> consoleCmds = nonNullList(c.getStringList("rewards.console-commands"));
        List<String> playerCmds = nonNullList(c.getStringList("rewards.player-commands"));
        return new PluginSettings(
                serverId,
                secret,
                timeout,
                cooldown,
                messages,
                economy,
                items,
                luckPerms,
                consoleCmds,
                playerCmds);
    }

    /**
     * The MONITOR_VOTE_SECRET variable takes priority over the file. Next, a value like
     * "${ENV:VOTE_KEY}" reads the variable VOTE_KEY. If that variable is unset or blank, the
     * placeholder text itself is returned, trimmed.
     */
    private static String resolveSecret(String fromConfig) {
        String env = System.getenv("MONITOR_VOTE_SECRET");
        if (env != null && !env.isBlank()) return env.trim();
        if (fromConfig != null && fromConfig.startsWith("${ENV:") && fromConfig.endsWith("}")) {
            // For "${ENV: VOTE_KEY }", this drops the six-character prefix and the closing brace,
            // then trims, giving "VOTE_KEY".
            String key = fromConfig.substring("${ENV:".length(), fromConfig.length() - 1).trim();
            String v = System.getenv(key);
            if (v != null && !v.isBlank()) return v.trim();
        }
        return fromConfig == null ? "" : fromConfig.trim();
    }

    /**
     * Material names are upper-cased before matching, so "diamond" resolves to DIAMOND. A missing
     * material means STONE. An unknown name is logged and its entry skipped, so the list may be
     * shorter than the config.
     */
    private static List<ItemReward> loadItems(JavaPlugin plugin, FileConfiguration c) {
        List<ItemReward> out = new ArrayList<>();
        for (Map<?, ?> map : c.getMapList("rewards.items")) {
            Object matObj = map.get("material");
            String matName = matObj != null ? String.valueOf(matObj) : "STONE";
            Material mat = Material.matchMaterial(matName.toUpperCase(Locale.ROOT));
            if (mat == null) {
                plugin.getLogger().warning("[MonitorVoteReward] Неизвестный material: " + matName);
                continue;
            }
            // A missing, non-numeric or zero amount ends up as 1.
            int amount = Math.max(1, asInt(map.get("amount"), 1));
            String displayName = map.get("name") != null ? String.valueOf(map.get("name")) : null;
            List<String> lore = new ArrayList<>();
            Object loreObj = map.get("lore");
            // Lore is read only when it is a YAML list, and each element is turned into a string.
            // Any other shape leaves the lore empty.
            if (loreObj instanceof List<?> rawLore) {
                for (Object line : rawLore) lore.add(String.valueOf(line));
            }
            // Only a real boolean true enables glow; the string "true" does not.
            boolean glow = Boolean.TRUE.equals(map.get("glow"));
            List<ItemEnchantment> enchants = new ArrayList<>();
            Object enchObj = map.get("enchantments");
            // Enchantment keys are kept as raw text and are not checked here. A level that is not
            // a number becomes 1, and other levels are not clamped.
            if (enchObj instanceof Map<?, ?> enchMap) {
                for (Map.Entry<?, ?> e : enchMap.entrySet()) {
                    enchants.add(new ItemEnchantment(String.valueOf(e.getKey()), asInt(e.getValue(), 1)));
                }
            }
            out.add(new ItemReward(mat, amount, displayName, lore, glow, enchants));
        }
        return out;
    }

    /**
     * Numbers are truncated, so 2.7 gives 2. Anything else is parsed as text, so null (read as
     * "null") or "2.7" gives def.
     */
    private static int asInt(Object o, int def) {
        if (o instanceof Number n) return n.intValue();
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<String> nonNullList(List<String> list) {
        return list == null ? List.of() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    /**
     * Texts are stored exactly as configured, with & colour codes, and the cooldown text keeps its
     * %seconds% placeholder.
     */
    public record MessageBundle(
            String prefix,
            String noPermission,
            String playerOnly,
            String configIncomplete,
            String cooldown,
            String requesting,
            String claimOk,
            String noPending,
            String apiError,
            String apiUnauthorized,
            String rewardError) {

        /**
         * Without a messages section every text is the default. Otherwise each missing key falls
         * back to the same text that defaults() uses, so the two lists must be changed together.
         */
        static MessageBundle load(FileConfiguration c) {
            ConfigurationSection m = c.getConfigurationSection("messages");
            if (m == null) return defaults();
            return new MessageBundle(
                    m.getString("prefix", "&8[&bAllaLor Vote&8]&r "),
                    m.getString("no-permission", "&cНет прав."),
                    m.getString("player-only", "&cТолько для игроков."),
                    m.getString("config-incomplete", "&cПлагин не настроен."),
                    m.getString("cooldown", "&eПодождите ещё %seconds% с."),
                    m.getString("requesting", "&7Проверяем голос на сайте..."),
                    m.getString("claim-ok", "&aГолос найден, выдаём награду!"),
                    m.getString("no-pending", "&eНет непогашенного голоса."),
                    m.getString("api-error", "&cОшибка связи с AllaLor."),
                    m.getString("api-unauthorized", "&cНеверный секрет."),
                    m.getString("reward-error", "&cЧасть награды не выдана — см. консоль."));
        }

        static MessageBundle defaults() {
            return new MessageBundle(
                    "&8[&bAllaLor Vote&8]&r ",
                    "&cНет прав.",
                    "&cТолько для игроков.",
                    "&cПлагин не настроен.",
                    "&eПодождите ещё %seconds% с.",
                    "&7Проверяем голос на сайте...",
                    "&aГолос найден, выдаём награду!",
                    "&eНет непогашенного голоса.",
                    "&cОшибка связи с AllaLor.",
                    "&cНеверный секрет.",
                    "&cЧасть награды не выдана — см. консоль.");
        }
    }

    /**
     * The amount is taken from the config with no bounds check.
     */
    public record EconomyReward(boolean enabled, double amount) {}

    public record ItemReward(
            Material material,
            int amount,
            String displayName,
            List<String> lore,
            boolean glow,
            List<ItemEnchantment> enchantments) {}

    /**
     * rawKey holds the configured key text unchanged, for later lookup.
     */
    public record ItemEnchantment(String rawKey, int level) {}

    public record LuckPermsReward(boolean enabled, List<PermNode> nodes) {

        /**
         * Entries without a permission are skipped. An enabled section with no valid nodes still
         * gives enabled=true with an empty list.
         */
        static LuckPermsReward load(ConfigurationSection sec) {
            if (sec == null || !sec.getBoolean("enabled")) {
                return new LuckPermsReward(false, List.of());
            }
            List<PermNode> nodes = new ArrayList<>();
            for (Map<?, ?> map : sec.getMapList("nodes")) {
                Object p = map.get("permission");
                Object d = map.get("duration-seconds");
                if (p == null) continue;
                // A missing or non-numeric duration means 86400 seconds. The result is floored at 1,
                // so 0 becomes 1.
                long dur;
                try {
                    dur = d instanceof Number n ? n.longValue() : Long.parseLong(String.valueOf(d));
                } catch (NumberFormatException e) {
                    dur = 86400;
                }
                nodes.add(new PermNode(String.valueOf(p), Math.max(1L, dur)));
            }
            return new LuckPermsReward(true, Collections.unmodifiableList(nodes));
        }
    }

    /**
     * When built by LuckPermsReward.load, durationSeconds is at least 1.
     */
    public record PermNode(String permission, long durationSeconds) {}
}
