// Stand-in of the host's Material, written from the project's calls: the block and item types the parts, their
// default recipes, the tests and the example name.
package org.bukkit;

public enum Material {
    AIR, ARROW, BLAZE_POWDER, BOW, COAL, DIAMOND_SWORD, DISPENSER, ENDER_PEARL, EYE_OF_ENDER, FERMENTED_SPIDER_EYE,
    FIRE, FISHING_ROD, FLINT, GLOWSTONE_DUST, GOLD_HOE, ICE, INK_SACK, IRON_HELMET, IRON_INGOT, REDSTONE,
    ROTTEN_FLESH, SLIME_BALL, SNOW, SNOW_BALL, SPIDER_EYE, STATIONARY_WATER, STICK, STONE, STRING, SULPHUR, TNT,
    TORCH, WATER, WEB;

    /** The material of that name, or null when the host knows none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
