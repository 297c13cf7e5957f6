// Stand-in of the outside update checker that parts 001 and 003 call: its update server can't be had, so it only
// logs what it was asked and sends nothing.
package net.velrito.iPencil;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class Updater {
    public enum UpdateType {
        DEFAULT
    }

    public Updater(JavaPlugin plugin, String slug, File file, UpdateType type, boolean announce) {
        plugin.getLogger().info("Updater stand-in: asked to check '" + slug + "' for " + file.getName() + " (" + type
                + ", announce " + announce + "); nothing sent");
    }
}
