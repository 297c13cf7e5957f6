// Stand-in of the host's ChatColor, written from the project's calls: a colour code put before text.
package org.bukkit;

public enum ChatColor {
    DARK_RED('4'), GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
