// Stand-in for a Paper player's inventory: 36 slots, stacks of up to 64.
package org.bukkit.inventory;

import java.util.HashMap;

public final class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private final String owner;

    public PlayerInventory(String owner) {
        this.owner = owner;
    }

    /** Fills empty slots; returns what did not fit, by the index of its argument. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int rest = items[i].getAmount();
            for (int s = 0; s < slots.length && rest > 0; s++) {
                if (slots[s] == null) {
                    slots[s] = items[i].withAmount(Math.min(rest, 64));
                    rest -= slots[s].getAmount();
                }
            }
            System.out.println("[inventory] " + owner + " got " + items[i].withAmount(items[i].getAmount() - rest));
            if (rest > 0) left.put(i, items[i].withAmount(rest));
        }
        return left;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }
}
