// Stand-in of the host's ProjectileLaunchEvent, written from the project's calls: cancellable.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Launched projectile plus a cancel flag; unlike Bukkit's events, it keeps no handler list.
 */
public class ProjectileLaunchEvent extends Event implements Cancellable {
    private final Projectile projectile;
    private boolean cancelled;

    public ProjectileLaunchEvent(Projectile projectile) {
        this.projectile = projectile;
    }

    public Projectile getEntity() {
        return projectile;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
