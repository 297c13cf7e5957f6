// Stand-in of the outside metrics reporter that parts 001 and 003 call: its metrics server can't be had, so it
// only logs that it was started and sends nothing.
package net.velrito.iPencil;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {
    private final JavaPlugin plugin;

    public MetricsLite(JavaPlugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public boolean start() {
        plugin.getLogger().info("MetricsLite stand-in: started; nothing sent");
        return true;
    }
}
