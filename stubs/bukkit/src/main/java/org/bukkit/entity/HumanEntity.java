// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity): a human with an inventory and an open inventory view.
package org.bukkit.entity;

import org.bukkit.inventory.*;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    PlayerInventory getInventory();

    InventoryView getOpenInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    @Deprecated
    ItemStack getItemInHand();
}
