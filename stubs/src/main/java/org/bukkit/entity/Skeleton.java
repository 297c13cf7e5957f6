// Stand-in of the host's Skeleton, written from the project's calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Skeleton extends LivingEntity {
    public Skeleton(Location location) {
        super(location, EntityType.SKELETON);
    }
}
