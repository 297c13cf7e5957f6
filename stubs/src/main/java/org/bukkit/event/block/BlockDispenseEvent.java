// Stand-in of the host's BlockDispenseEvent, written from the project's calls: a dispenser is about to shoot an item.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockDispenseEvent extends Event {
    private final Block block;
    private final ItemStack item;

    public BlockDispenseEvent(Block block, ItemStack item) {
        this.block = block;
        this.item = item;
    }

    public Block getBlock() {
        return block;
    }

    public ItemStack getItem() {
        return item;
    }
}
