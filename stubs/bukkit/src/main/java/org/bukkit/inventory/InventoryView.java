// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): a player's open top + bottom inventory, addressed by raw slots.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract InventoryType getType();

    public abstract String getTitle();

    public ItemStack getItem(int slot) {
        Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    public Inventory getInventory(int rawSlot) {
        // Any out-of-range slot gives null; Bukkit throws unless the slot is an outside one.
        if (rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    public final int convertSlot(int rawSlot) {
        int numInTop = getTopInventory().getSize();
        if (rawSlot < numInTop) return rawSlot;
        int slot = rawSlot - numInTop;
        if (getType() == InventoryType.CRAFTING) {
            if (slot < 4) return 39 - slot;
            else if (slot > 39) return slot;
            else slot -= 4;
        }
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    public InventoryType.SlotType getSlotType(int slot) {
        if (slot < 0) return InventoryType.SlotType.OUTSIDE;
        // Workbench result and grid slots come out CONTAINER here; Bukkit marks them RESULT and
        // CRAFTING.
        if (getType() == InventoryType.CRAFTING) {
            if (slot == 0) return InventoryType.SlotType.RESULT;
            if (slot < 5) return InventoryType.SlotType.CRAFTING;
            if (slot < 9) return InventoryType.SlotType.ARMOR;
        }
        int bottom = slot - getTopInventory().getSize() - (getType() == InventoryType.CRAFTING ? 4 : 0);
        return bottom >= 27 && bottom < 36 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
    }

    public int countSlots() { return getTopInventory().getSize() + (getType() == InventoryType.CRAFTING ? 41 : 36); }
}
