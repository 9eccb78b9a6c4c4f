// Stand-in for Paper's registries: the common vanilla enchantments.
package org.bukkit;

import java.util.List;

import org.bukkit.enchantments.Enchantment;

public interface Registry<T> {
    List<String> ENCHANTMENTS = List.of("protection", "sharpness", "fire_aspect", "efficiency", "unbreaking",
            "fortune", "luck_of_the_sea", "mending");

    /**
     * Unlike Paper, only the eight listed enchantments resolve here.
     */
    Registry<Enchantment> ENCHANTMENT = key -> key.namespace().equals("minecraft") && ENCHANTMENTS.contains(key.key())
            ? new Enchantment(key) : null;

    T get(NamespacedKey key);
}
