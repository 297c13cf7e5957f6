// Stand-in of the host's EntityType, written from the project's calls.
package org.bukkit.entity;

public enum EntityType {
    ARROW, ENDER_CRYSTAL, PLAYER, SKELETON, WITHER_SKULL, ZOMBIE
}
