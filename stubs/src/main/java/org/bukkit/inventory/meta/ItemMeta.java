// Stand-in for Paper's ItemMeta: keeps the name, lore, enchantments, glint and flags set on it.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public final class ItemMeta {
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final List<ItemFlag> flags = new ArrayList<>();
    private final List<String> lore = new ArrayList<>();
    private String name;
    private Boolean glint;

    public void displayName(Component name) {
        this.name = PlainTextComponentSerializer.plainText().serialize(name);
    }

    public void lore(List<Component> lines) {
        // Appends to any lore already set, where Paper replaces it.
        lines.forEach(line -> lore.add(PlainTextComponentSerializer.plainText().serialize(line)));
    }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Unlike Paper, the level bound is ignored, and giving a known enchantment a new level
        // returns false.
        return enchants.put(enchantment, level) == null;
    }

    public Map<Enchantment, Integer> getEnchants() {
        return enchants;
    }

    public void setEnchantmentGlintOverride(Boolean glint) {
        this.glint = glint;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public String toString() {
        return "{name=" + name + ", lore=" + lore + ", enchants=" + enchants + ", glint=" + glint + ", flags=" + flags + "}";
    }
}
