// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): a player's 36 storage slots (+ armour, off hand) and held slot.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {
    @Override
    HumanEntity getHolder();

    void setItemInMainHand(ItemStack item);
}
