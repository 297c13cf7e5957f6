// Stand-in of the host's Enchantment, written from the project's calls.
package org.bukkit.enchantments;

public enum Enchantment {
    ARROW_INFINITE
}
