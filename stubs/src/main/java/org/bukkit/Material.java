// Stand-in for Paper's Material: some common items.
package org.bukkit;

import java.util.Arrays;

public enum Material {
    STONE, DIRT, OAK_LOG, TORCH, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, BREAD, GOLDEN_APPLE,
    EXPERIENCE_BOTTLE, ENDER_PEARL, ARROW, BOW, DIAMOND_SWORD, DIAMOND_PICKAXE, ELYTRA, NAME_TAG;

    /** Null for an unknown name. */
    public static Material matchMaterial(String name) {
        return Arrays.stream(values()).filter(m -> m.name().equals(name)).findFirst().orElse(null);
    }
}
