// Stand-in of the host's EntityEquipment, written from the project's calls: the four armour slots, each an AIR
// stack when empty, as the host gives.
package org.bukkit.inventory;

import org.bukkit.Material;

public class EntityEquipment {
    private ItemStack helmet, chestplate, leggings, boots;

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public ItemStack getHelmet() {
        return orAir(helmet);
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public ItemStack getChestplate() {
        return orAir(chestplate);
    }

    public ItemStack getLeggings() {
        return orAir(leggings);
    }

    public ItemStack getBoots() {
        return orAir(boots);
    }
}
