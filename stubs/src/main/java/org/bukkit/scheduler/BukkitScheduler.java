// Stand-in of the host's scheduler, written from the project's calls: delayed and repeating tasks, run as the
// caller ticks the clock; a task that throws is logged and the clock goes on, as on the host.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    static final class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long due;
        boolean cancelled;

        Task(JavaPlugin plugin, Runnable runnable, long due, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<Task>();
    private long currentTick;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        schedule(plugin, task, delay, 0);
        return tasks.size();
    }

    Task schedule(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Runs the clock on by so many ticks, running each task that falls due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<Task>(tasks)) {
                if (task.cancelled || task.due != currentTick) {
                    continue;
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    Logger.getLogger("Scheduler").log(Level.WARNING, "A task of " + task.plugin.getName() + " threw", e);
                }
                if (task.period > 0) {
                    task.due += task.period;
                } else {
                    task.cancelled = true;
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }
}
