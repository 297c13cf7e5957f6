// Stand-in of the host's Event, written from the project's calls: what the plug-in manager hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
