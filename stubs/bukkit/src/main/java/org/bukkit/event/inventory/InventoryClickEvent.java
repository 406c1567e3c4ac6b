// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a player clicks a raw slot of the open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final ClickType click;
    private final InventoryAction action;
    private final InventoryType.SlotType slotType;
    private final int whichSlot;
    private final int rawSlot;
    private final int hotbarKey;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action) {
        this(view, type, slot, click, action, -1);
    }

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action, int key) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.whichSlot = view.convertSlot(slot);
        this.click = click;
        this.action = action;
        this.hotbarKey = key;
    }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }

    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }

    public InventoryType.SlotType getSlotType() { return slotType; }

    public ItemStack getCurrentItem() { return slotType == InventoryType.SlotType.OUTSIDE ? null : getView().getItem(rawSlot); }

    public int getSlot() { return whichSlot; }

    public int getRawSlot() { return rawSlot; }

    public int getHotbarButton() { return hotbarKey; }

    public InventoryAction getAction() { return action; }

    public ClickType getClick() { return click; }

    public boolean isLeftClick() { return click.isLeftClick(); }

    public boolean isRightClick() { return click.isRightClick(); }

    public boolean isShiftClick() { return click.isShiftClick(); }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean toCancel) { cancelled = toCancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
