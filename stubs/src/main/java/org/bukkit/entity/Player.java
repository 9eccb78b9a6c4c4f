// Stand-in for a Paper player; permissions follow plugin.yml defaults, undeclared ones are for operators.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public final class Player extends CommandSender {
    private final UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    private final PlayerInventory inventory = new PlayerInventory(getName());
    private boolean op;

    public Player(String name) {
        super(name);
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return Bukkit.server.world;
    }

    public Location getLocation() {
        // A fixed spot, unlike Paper's real position.
        return new Location(0, 64, 0);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return switch (String.valueOf(Bukkit.getPluginManager().permissionDefaults.get(permission))) {
            case "true" -> true;
            case "false" -> false;
            // Here "not op" also follows op, while Bukkit gives it to non-operators.
            default -> op;
        };
    }
}
