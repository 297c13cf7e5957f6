// Stand-in of the host's EntityDamageByEntityEvent, written from the project's calls: int damage, cancellable.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Carries attacker, victim and an int damage listeners may change or cancel; unlike Bukkit's
 * events, it keeps no handler list.
 */
public class EntityDamageByEntityEvent extends Event implements Cancellable {
    private final Entity damager, damagee;
    private int damage;
    private boolean cancelled;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, int damage) {
        this.damager = damager;
        this.damagee = damagee;
        this.damage = damage;
    }

    public Entity getDamager() {
        return damager;
    }

    public Entity getEntity() {
        return damagee;
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
