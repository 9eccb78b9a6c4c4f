// Stand-in for a Paper world: it drops items, and keeps what it dropped.
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.inventory.ItemStack;

public final class World {
    public final List<ItemStack> dropped = new CopyOnWriteArrayList<>();

    public void dropItemNaturally(Location location, ItemStack item) {
        dropped.add(item);
        System.out.println("[world] dropped " + item + " at " + location);
    }
}
