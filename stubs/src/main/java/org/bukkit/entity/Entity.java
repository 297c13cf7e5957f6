// Stand-in of the host's Entity, written from the project's calls: an id, a place in a world (handed out as a
// copy), velocity, fire ticks and removal.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private int fireTicks;
    private boolean dead;

    public Entity(Location location, EntityType type) {
        this.location = location.clone();
        this.type = type;
        getWorld().getEntities().add(this);
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Server getServer() {
        return getWorld().getServer();
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public Vector getVelocity() {
        return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    public void setVelocity(Vector velocity) {
        this.velocity = new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public void remove() {
        dead = true;
        getWorld().getEntities().remove(this);
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * The host's blow of this entity on another: sends EntityDamageByEntityEvent and, unless a listener cancels
     * it, takes the event's damage off a living target.
     */
    public EntityDamageByEntityEvent attack(Entity target, int damage) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this, target, damage);
        getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled() && target instanceof LivingEntity) {
            ((LivingEntity) target).damage(event.getDamage());
        }
        return event;
    }
}
