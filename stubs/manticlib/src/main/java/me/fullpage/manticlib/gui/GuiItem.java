// Stand-in for ManticLib's GuiItem (an item with a click action): written for ManticRods.
package me.fullpage.manticlib.gui;

import org.bukkit.inventory.ItemStack;

public class GuiItem {
    private final ItemStack item;
    private ClickAction action;

    public GuiItem(ItemStack item) {
        this(item, null);
    }

    public GuiItem(ItemStack item, ClickAction action) {
        this.item = item;
        this.action = action;
    }

    public GuiItem action(ClickAction action) {
        this.action = action;
        return this;
    }

    public ItemStack getItem() {
        return item;
    }

    public ClickAction getAction() {
        return action;
    }

    public KeyGuiItem asKeyGuiItem(char key) {
        KeyGuiItem keyed = new KeyGuiItem(item, key);
        keyed.action(action);
        return keyed;
    }
}
