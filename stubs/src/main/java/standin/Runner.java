// Stand-in for the Paper server and its host: the AllaLor site, Vault economy and LuckPerms stand-ins,
// and the plug-in loaded and enabled as Paper does. main() reads the lines that the README lists.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stands in for the Paper server and its host, loading and enabling the plug-in through
 * scheduler.callOnMain and then driving it from standard-input lines until stop or end of input.
 */
public final class Runner {
    public final ServicesManager services = new ServicesManager();
    public final PluginManager plugins = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final World world = new World();
    public final Map<UUID, Double> balances = new ConcurrentHashMap<>();
    public final MemoryLuckPerms luckPerms = new MemoryLuckPerms();
    public final List<String> vanillaCommands = new CopyOnWriteArrayList<>();
    public final CommandSender console = new CommandSender("CONSOLE");
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    public final AllaLorSite site;
    public final JavaPlugin plugin;

    public Runner(File pluginFile, File runFolder, String serverId, String secret) throws Exception {
        Bukkit.server = this;
        site = new AllaLorSite(serverId, secret);
        System.setProperty("allalor.api-url", site.url());
        services.register(Economy.class, this::deposit);
        plugins.register(() -> "LuckPerms");
        plugin = scheduler.callOnMain(() -> {
            JavaPlugin p = plugins.loadPlugin(pluginFile, new File(runFolder, "plugins"));
            p.onEnable();
            return p;
        });
    }

    private EconomyResponse deposit(Player player, double amount) {
        if (amount < 0) return new EconomyResponse("Cannot deposit negative funds");
        double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
        System.out.println("[economy] " + player.getName() + " +" + amount + ", balance " + balance);
        return new EconomyResponse(null);
    }

    /** Joins on first use. */
    public Player player(String name) {
        // Players join here on first mention instead of by connecting, and are never removed.
        return players.computeIfAbsent(name, n -> new Player(n));
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" +");
        Command command = plugins.commands.get(words[0]);
        if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        // Unlike Paper, a command that no plug-in registered is not run; it is only recorded here
        // and gives false.
        vanillaCommands.add(line);
        System.out.println("[server] " + sender.getName() + " runs /" + line);
        return false;
    }

    /** Arguments: the plug-in jar, the site's server id and secret. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[log] %4$s %5$s%6$s%n");
        Runner r = new Runner(new File(args[0]), new File("run"), args[1], args[2]);
        Pattern command = Pattern.compile("(?:(\\S+): )?/(.+)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ", 2);
            Matcher m = command.matcher(line);
            try {
                r.scheduler.callOnMain(() -> {
                    if (m.matches()) {
                        r.dispatchCommand(m.group(1) == null ? r.console : r.player(m.group(1)), m.group(2));
                    } else if (words[0].equals("site-vote")) {
                        r.site.vote(words[1]);
                    } else if (words[0].equals("op")) {
                        r.player(words[1]).setOp(true);
                    }
                    return null;
                });
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            }
        }
        r.scheduler.awaitIdle();
        System.exit(0);
    }
}
