// Stand-in of the host's Listener, written from the project's calls: a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
