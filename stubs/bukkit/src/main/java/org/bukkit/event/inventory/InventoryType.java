// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryType): inventory kinds with default size and title.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"), DISPENSER(9, "Dispenser"), WORKBENCH(10, "Crafting"), CRAFTING(5, "Crafting"), PLAYER(41, "Player"), CREATIVE(9, "Creative"),
    ENDER_CHEST(27, "Ender Chest"), HOPPER(5, "Item Hopper");

    private final int size;
    private final String title;

    InventoryType(int defaultSize, String defaultTitle) {
        size = defaultSize;
        title = defaultTitle;
    }

    public int getDefaultSize() { return size; }

    public String getDefaultTitle() { return title; }

    public enum SlotType { RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL }
}
