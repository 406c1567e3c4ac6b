// Stand-in for ManticLib's KeyGuiItem (a GuiItem for the layout slots of one key char): written for ManticRods.
package me.fullpage.manticlib.gui;

import org.bukkit.inventory.ItemStack;

public class KeyGuiItem extends GuiItem {
    private final char key;

    public KeyGuiItem(ItemStack item, char key) {
        super(item);
        this.key = key;
    }

    public char getKey() {
        return key;
    }
}
