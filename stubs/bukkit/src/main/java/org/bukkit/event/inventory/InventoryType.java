// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryType): inventory kinds with default title.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST("Chest"), DISPENSER("Dispenser"), WORKBENCH("Crafting"), CRAFTING("Crafting"), PLAYER("Player"), CREATIVE("Creative"),
    ENDER_CHEST("Ender Chest"), HOPPER("Item Hopper");

    private final String title;

    InventoryType(String defaultTitle) {
        title = defaultTitle;
    }

    public String getDefaultTitle() { return title; }

    public enum SlotType { RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE }
}
