// Stand-in for Paper's ItemStack: a material, an amount and the meta set on it.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        // Hands out its own meta, where Paper returns a copy.
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    public int getAmount() {
        return amount;
    }

    public ItemStack withAmount(int amount) {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta;
        return copy;
    }

    @Override
    public String toString() {
        return amount + " " + type + " " + meta;
    }
}
