// Stand-in for CraftBukkit's player inventory (org.bukkit.inventory.PlayerInventory implementation): 36 storage slots, armour 36-39, off hand 40.
package org.bukkit.standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private int held;

    StandInPlayerInventory(HumanEntity owner) { super(InventoryType.PLAYER, owner, 41, null); }

    @Override
    protected int storageSize() { return 36; }

    @Override
    public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }

    public int getHeldItemSlot() { return held; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot " + slot + " is not between 0 and 8 inclusive");
        held = slot;
    }

    public ItemStack getItemInMainHand() {
        ItemStack s = getItem(held);
        return s != null ? s : new ItemStack(Material.AIR, 0);
    }

    public void setItemInMainHand(ItemStack item) { setItem(held, item); }
}
