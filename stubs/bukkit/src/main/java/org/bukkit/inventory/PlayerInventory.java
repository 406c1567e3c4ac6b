// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): a player's 36 storage slots (+ armour, off hand) and held slot.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {
    @Override
    HumanEntity getHolder();

    int getHeldItemSlot();

    void setHeldItemSlot(int slot);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    @Deprecated
    ItemStack getItemInHand();

    @Deprecated
    void setItemInHand(ItemStack stack);
}
