// Stand-in of the host's Sound, written from the project's calls: the sounds a world or player is asked to play.
package org.bukkit;

public enum Sound {
    BAT_TAKEOFF, ENDERDRAGON_DEATH, ENDERMAN_SCREAM, GHAST_SCREAM
}
