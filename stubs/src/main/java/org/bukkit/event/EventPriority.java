// Stand-in of the host's EventPriority, written from the project's calls: NORMAL handlers run before HIGHEST ones.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGHEST
}
