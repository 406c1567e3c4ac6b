// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a player clicks a raw slot of the open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
    }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }

    public ItemStack getCurrentItem() { return slotType == InventoryType.SlotType.OUTSIDE ? null : getView().getItem(rawSlot); }

    public int getRawSlot() { return rawSlot; }

    /** -1: the stand-in server's clicks are never number-key presses. */
    public int getHotbarButton() { return -1; }

    @Override
    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean toCancel) { cancelled = toCancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
