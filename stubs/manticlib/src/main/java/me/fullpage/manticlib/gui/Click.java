// Stand-in for ManticLib's gui click (who clicked, where): written for ManticRods.
package me.fullpage.manticlib.gui;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryClickEvent;

public class Click {
    private final InventoryClickEvent event;

    public Click(InventoryClickEvent event) {
        this.event = event;
    }

    public HumanEntity getWhoClicked() {
        return event.getWhoClicked();
    }
}
