// Stand-in of the host's PlayerInventory, written from the project's calls: 36 slots, the held item in slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    /** The held stack itself, so that changes to it stay; AIR when the hand is empty. */
    public ItemStack getItemInHand() {
        return contents[0] == null ? new ItemStack(Material.AIR) : contents[0];
    }

    public void setItemInHand(ItemStack item) {
        contents[0] = item;
    }
}
