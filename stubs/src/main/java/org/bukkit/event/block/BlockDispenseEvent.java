// Stand-in of the host's BlockDispenseEvent, written from the project's calls: a dispenser is about to shoot an item.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockDispenseEvent extends Event {
    private final ItemStack item;

    /** Nothing reads the dispenser's block, so it is not kept. */
    public BlockDispenseEvent(Block block, ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
