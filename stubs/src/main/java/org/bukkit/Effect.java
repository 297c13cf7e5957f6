// Stand-in of the host's Effect, written from the project's calls: the effects a world is asked to show.
package org.bukkit;

public enum Effect {
    MOBSPAWNER_FLAMES, POTION_BREAK
}
