// Stand-in of the host's Action, written from the project's calls: how a player used the item in hand.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
