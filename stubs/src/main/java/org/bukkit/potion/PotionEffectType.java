// Stand-in of the host's PotionEffectType, written from the project's calls.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, CONFUSION, POISON, SLOW, WEAKNESS, WITHER
}
