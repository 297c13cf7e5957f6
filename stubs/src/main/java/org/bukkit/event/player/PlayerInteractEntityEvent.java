// Stand-in of the host's PlayerInteractEntityEvent, written from the project's calls: a player right-clicked an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerInteractEntityEvent extends Event {
    private final Player player;

    /** Nothing reads the entity clicked, so it is not kept. */
    public PlayerInteractEntityEvent(Player player, Entity clicked) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
