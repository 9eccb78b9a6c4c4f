/*
 * Tests the plugin end to end. Each test starts a fresh Runner over target/classes in a temporary
 * folder, rewrites config.yml, reloads it as the console and runs /vote as players, reading each
 * sender's last message. The tests cover the full reward path, the guards in order with the API
 * outcomes, the fallbacks for a missing economy and a full inventory, and how PluginSettings
 * repairs bad values.
 */
package ru.allalor.votereward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import net.luckperms.api.node.Node;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import ru.allalor.votereward.config.PluginSettings;
import ru.allalor.votereward.config.PluginSettings.ItemReward;
import ru.allalor.votereward.config.PluginSettings.PermNode;
import standin.Runner;

class MonitorVoteRewardPluginTest {

    @TempDir
    Path dir;
    Runner server;
    Player steve;

    @BeforeEach
    void start() throws Exception {
        server = new Runner(new File("target/classes"), dir.toFile(), "srv", "key");
        steve = server.player("Steve");
    }

    private void configure(String serverId, String secret) throws Exception {
        // Fills in the empty id and secret, changes amount 100 to 50 (the balance checked later),
        // and adds my:luck beside unbreaking.
        Files.writeString(dir.resolve("plugins/MonitorVoteReward/config.yml"), Files.readString(Path.of("target/classes/config.yml"))
                .replace("server-id: \"\"", "server-id: " + serverId).replace("secret: \"\"", "secret: " + secret).replace("amount: 100", "amount: 50")
                .replace("unbreaking: 1", "unbreaking: 1\n        my:luck: 2"));
        assertEquals("Конфигурация перезагружена.", run(server.console, "vote reload"));
    }

    /** The last reply, prefix cut, once the scheduled work is done. */
    private String run(CommandSender sender, String line) throws Exception {
        // Waits until the async claim and its main-thread answer finish, so the last message is
        // the outcome rather than the requesting notice.
        server.scheduler.callOnMain(() -> server.dispatchCommand(sender, line));
        server.scheduler.awaitIdle();
        return sender.messages.get(sender.messages.size() - 1).substring("[AllaLor Vote] ".length());
    }

    @Test
    void claimGivesEveryReward() throws Exception {
        configure("srv", "key");
        server.site.vote("Steve");
        assertEquals("Голос найден, выдаём награду!", run(steve, "vote"));
        assertEquals(50.0, server.balances.get(steve.getUniqueId()));
        // Only unbreaking appears, because my:luck is not in the enchantment registry.
        assertEquals("3 DIAMOND {name=Алмаз за голос, lore=[Спасибо за голос!], enchants={minecraft:unbreaking=1}, glint=true, flags=[]}",
                steve.getInventory().getContents()[0].toString());
        assertEquals(List.of("say Steve проголосовал за сервер!", "spawn"), server.vanillaCommands);
        Node node = server.luckPerms.nodes.get(steve.getUniqueId()).get(0);
        assertEquals("essentials.fly", node.getKey());
        assertEquals(Instant.now().getEpochSecond() + 3600, node.getExpiry().getEpochSecond(), 10);
    }

    @Test
    void guardsAndOutcomes() throws Exception {
        assertEquals("Только для игроков.", run(server.console, "vote"));
        assertEquals("Нет прав.", run(steve, "vote reload"));
        server.plugins.permissionDefaults.put("monitorvotereward.claim", "false");
        assertEquals("Нет прав.", run(steve, "vote"));
        server.plugins.permissionDefaults.put("monitorvotereward.claim", "true");
        assertEquals("Плагин не настроен.", run(steve, "vote"));
        configure("srv", "key");
        assertEquals("Нет непогашенного голоса.", run(steve, "vote"));
        // The previous claim stamped the cooldown, so this one has to wait; the wait is shown in
        // whole seconds from 1 to 5.
        assertTrue(run(steve, "vote").matches("Подождите ещё [1-5] с\\."));
        configure("srv", "bad");
        // A new player is needed because Steve's cooldown survives the reload; a wrong secret
        // makes the site answer 401.
        assertEquals("Неверный секрет.", run(server.player("A"), "vote"));
        configure("other", "key");
        // Another server id changes the path, which the site answers with 404.
        assertEquals("Ошибка связи с AllaLor (404).", run(server.player("B"), "vote"));
        server.site.stop();
        assertEquals("Ошибка связи с AllaLor (ConnectException).", run(server.player("C"), "vote"));
    }

    @Test
    void missingEconomyAndFullInventory() throws Exception {
        configure("srv", "key");
        // Removes the economy provider, then fills all 36 slots with full stacks of stone.
        server.services.providers.remove(Economy.class);
        for (int i = 0; i < 36; i++) {
            steve.getInventory().addItem(new ItemStack(Material.STONE, 64));
        }
        server.site.vote("Steve");
        // A failed part of the reward adds this error after the success message.
        assertEquals("Часть награды не выдана — см. консоль.", run(steve, "vote"));
        // The 3 diamonds that found no slot were dropped in the world.
        assertEquals(3, server.world.dropped.get(0).getAmount());
    }

    @Test
    void settingsRules() {
        PluginSettings s = PluginSettings.from(server.plugin, new FileConfiguration(new Yaml().load("""
                monitor: {server-id: 7, secret: "${ENV:PATH}"}
                settings: {request-timeout-seconds: 2, cooldown-seconds: -3}
                rewards:
                  items: [{material: nope}, {material: diamond, amount: 0}]
                  luckperms: {enabled: true, nodes: [{permission: a}, {duration-seconds: 9}, {permission: b, duration-seconds: 0}, {permission: c, duration-seconds: 1h}]}
                """)));
        // The id 7 reads as "7", ${ENV:PATH} becomes that variable, timeout 2 comes back as 5 and
        // cooldown -3 as 0.
        assertEquals(List.of("7", System.getenv("PATH"), 5, 0), List.of(s.serverId(), s.secret(), s.requestTimeoutSeconds(), s.cooldownSeconds()));
        // With no messages section, the default texts apply.
        assertEquals("&cНет прав.", s.messages().noPermission());
        // The unknown material is dropped, and diamond with amount 0 is kept with amount 1.
        assertEquals(List.of(new ItemReward(Material.DIAMOND, 1, null, List.of(), false, List.of())), s.items());
        // The node without a permission is dropped; a missing or non-numeric duration gives 86400,
        // and 0 gives 1.
        assertEquals(List.of(new PermNode("a", 86400), new PermNode("b", 1), new PermNode("c", 86400)), s.luckPerms().nodes());
    }
}
