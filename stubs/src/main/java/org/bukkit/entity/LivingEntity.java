// Stand-in of the host's LivingEntity, written from the project's calls: int health that refuses values outside
// 0..max as the host does, potion effects, armour, and projectiles it launches.
package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final int maxHealth = 20;
    private int health = maxHealth;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    private final EntityEquipment equipment = new EntityEquipment();

    public LivingEntity(Location location, EntityType type) {
        super(location, type);
    }

    public int getHealth() {
        return health;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public void setHealth(int health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", not " + health);
        }
        this.health = health;
    }

    public void damage(int amount) {
        setHealth(Math.min(maxHealth, Math.max(0, health - amount)));
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    /** Creates the projectile where this entity stands, with this entity as shooter, and launches it. */
    public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
        try {
            T projectile = type.getConstructor(Location.class, LivingEntity.class).newInstance(getLocation(), this);
            projectile.launch();
            return projectile;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot launch " + type, e);
        }
    }
}
