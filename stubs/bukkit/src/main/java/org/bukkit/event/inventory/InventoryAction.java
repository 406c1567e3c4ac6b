// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryAction): what a click would do.
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, PICKUP_HALF, PLACE_ALL, SWAP_WITH_CURSOR, MOVE_TO_OTHER_INVENTORY, HOTBAR_SWAP
}
