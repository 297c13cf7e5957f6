// Stand-in of the host's BukkitRunnable, written from the project's calls: a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitScheduler.Task task;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = plugin.getServer().getScheduler().schedule(plugin, this, delay, period);
    }

    public void cancel() {
        task.cancelled = true;
    }
}
