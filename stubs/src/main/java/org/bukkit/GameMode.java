// Stand-in of the host's GameMode, written from the project's calls.
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL
}
