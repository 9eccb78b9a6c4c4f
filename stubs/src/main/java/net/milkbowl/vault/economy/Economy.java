// Stand-in for Vault's Economy: only the call MonitorVoteReward makes.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    EconomyResponse depositPlayer(Player player, double amount);
}
