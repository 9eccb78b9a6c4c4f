// Stand-in for Paper's Enchantment: known by its key.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public record Enchantment(NamespacedKey key) {
    @Override
    public String toString() {
        return key.toString();
    }
}
