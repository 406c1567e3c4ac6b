// Stand-in for CraftBukkit's inventories (org.bukkit.inventory.Inventory/InventoryView implementations).
package org.bukkit.standin;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public class StandInInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryType type;
    private final InventoryHolder holder;
    final String title;
    final List<HumanEntity> viewers = new ArrayList<>();

    public StandInInventory(InventoryType type, InventoryHolder holder, int size, String title) {
        this.items = new ItemStack[size];
        this.type = type;
        this.holder = holder;
        this.title = title == null ? type.getDefaultTitle() : title;
    }

    /** Slots that addItem and firstEmpty use. */
    protected int storageSize() { return items.length; }

    public int getSize() { return items.length; }

    public int getMaxStackSize() { return 64; }

    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : new ItemStack(item);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack item = stacks[i];
            if (item == null) throw new IllegalArgumentException("Item cannot be null");
            while (item.getAmount() > 0) {
                int max = Math.min(item.getMaxStackSize(), getMaxStackSize());
                int partial = firstPartial(item);
                if (partial == -1) {
                    int free = firstEmpty();
                    if (free == -1) {
                        leftover.put(i, item);
                        break;
                    }
                    ItemStack put = new ItemStack(item);
                    put.setAmount(Math.min(max, item.getAmount()));
                    items[free] = put;
                    item.setAmount(item.getAmount() - put.getAmount());
                    if (item.getAmount() == 0) {
                        item.setAmount(put.getAmount());
                        break;
                    }
                } else {
                    ItemStack p = items[partial];
                    int moved = Math.min(max - p.getAmount(), item.getAmount());
                    p.setAmount(p.getAmount() + moved);
                    if (moved == item.getAmount()) break;
                    item.setAmount(item.getAmount() - moved);
                }
            }
        }
        return leftover;
    }

    private int firstPartial(ItemStack item) {
        for (int i = 0; i < storageSize(); i++) {
            ItemStack s = items[i];
            if (s != null && s.getAmount() < Math.min(s.getMaxStackSize(), getMaxStackSize()) && s.isSimilar(item)) return i;
        }
        return -1;
    }

    public ItemStack[] getContents() { return items.clone(); }

    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (items[i] == null) return i;
        return -1;
    }

    public void clear() { java.util.Arrays.fill(items, null); }

    public InventoryType getType() { return type; }

    public InventoryHolder getHolder() { return holder; }

    /** A player's view of a top inventory over their own inventory. */
    public static class View extends InventoryView {
        private final Inventory top;
        private final StandInPlayer player;
        private final String title;

        View(Inventory top, StandInPlayer player, String title) {
            this.top = top;
            this.player = player;
            this.title = title;
        }

        public Inventory getTopInventory() { return top; }

        public Inventory getBottomInventory() { return player.getInventory(); }

        public HumanEntity getPlayer() { return player; }

        public InventoryType getType() { return top.getType(); }

        public String getTitle() { return title; }
    }
}
