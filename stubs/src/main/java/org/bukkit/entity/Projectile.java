// Stand-in of the host's Projectile, written from the project's calls: a shooter (null for a dispenser's), and
// the host's launch, landing and hit, each sending its event.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;

public class Projectile extends Entity {
    private final LivingEntity shooter;

    public Projectile(Location location, EntityType type, LivingEntity shooter) {
        super(location, type);
        this.shooter = shooter;
    }

    public LivingEntity getShooter() {
        return shooter;
    }

    /** Sends ProjectileLaunchEvent; a cancelled launch removes the projectile, as the host does. */
    public ProjectileLaunchEvent launch() {
        ProjectileLaunchEvent event = new ProjectileLaunchEvent(this);
        getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            remove();
        }
        return event;
    }

    /** The projectile comes down at a place: it moves there and sends ProjectileHitEvent. */
    public void land(Location location) {
        teleport(location);
        getServer().getPluginManager().callEvent(new ProjectileHitEvent(this));
    }

    /** The projectile reaches the target: it lands where the target stands, then strikes it. */
    @Override
    public EntityDamageByEntityEvent attack(Entity target, int damage) {
        land(target.getLocation());
        return super.attack(target, damage);
    }
}
