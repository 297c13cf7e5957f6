// Stand-in of the host's Arrow, written from the project's calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Projectile {
    public Arrow(Location location, LivingEntity shooter) {
        super(location, EntityType.ARROW, shooter);
    }
}
