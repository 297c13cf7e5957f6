// Stand-in of the host's WitherSkull, written from the project's calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class WitherSkull extends Projectile {
    public WitherSkull(Location location, LivingEntity shooter) {
        super(location, EntityType.WITHER_SKULL, shooter);
    }
}
