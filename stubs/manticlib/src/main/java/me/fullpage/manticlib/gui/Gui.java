// Stand-in for ManticLib's Gui (a menu over a Bukkit inventory, laid out by key chars): written for ManticRods.
package me.fullpage.manticlib.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import me.fullpage.manticlib.wrappers.SoundEffect;
import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class Gui implements InventoryHolder {
    private static PluginManager listening;

    private final Inventory inventory;
    private final String[] layout;
    private final Map<Integer, GuiItem> items = new HashMap<>();
    private final Set<UUID> viewers = ConcurrentHashMap.newKeySet();
    private String key = "";
    private CloseAction closeAction;
    private boolean destroyOnClose;
    private SoundEffect openSound;

    /** One row of 9 slots per layout string; each char is the key of its slot. */
    public Gui(String title, String... layout) {
        this.layout = new String[Math.min(6, Math.max(1, layout.length))];
        for (int r = 0; r < this.layout.length; r++) {
            String row = r < layout.length && layout[r] != null ? layout[r] : "";
            this.layout[r] = (row + "         ").substring(0, 9);
        }
        inventory = Bukkit.createInventory(this, this.layout.length * 9, title);
    }

    public Gui(String title, int size) {
        layout = null;
        inventory = Bukkit.createInventory(this, size, title);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The Gui's state, a free string (e.g. what the viewer did); "" at first. */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCloseAction(CloseAction closeAction) {
        this.closeAction = closeAction;
    }

    /** When true, the items and inventory contents are cleared once the last viewer's close action has run. */
    public void setDestroyOnClose(boolean destroyOnClose) {
        this.destroyOnClose = destroyOnClose;
    }

    public void setOpenSound(SoundEffect openSound) {
        this.openSound = openSound;
    }

    protected List<Integer> slotsWithKey(char key) {
        List<Integer> slots = new ArrayList<>();
        if (layout != null)
            for (int i = 0; i < layout.length * 9; i++) if (layout[i / 9].charAt(i % 9) == key) slots.add(i);
        return slots;
    }

    public int getAmountOfSlotsWithKey(char key) {
        return slotsWithKey(key).size();
    }

    protected void setItem(int slot, GuiItem item) {
        if (slot < 0 || slot >= inventory.getSize()) return;
        if (item == null) items.remove(slot);
        else items.put(slot, item);
        inventory.setItem(slot, item == null ? null : item.getItem());
    }

    public void fillInventory(GuiItem item) {
        for (int i = 0; i < inventory.getSize(); i++) setItem(i, item);
    }

    public void addItem(GuiItem item, int slot) {
        setItem(slot, item);
    }

    /** Places the item at every slot whose layout char is its key. */
    public void addItem(KeyGuiItem item) {
        for (int slot : slotsWithKey(item.getKey())) setItem(slot, item);
    }

    /** Places the items, in order, into the slots whose layout char is the key. */
    public void fillKey(char key, List<GuiItem> items) {
        List<Integer> slots = slotsWithKey(key);
        for (int i = 0; i < Math.min(slots.size(), items.size()); i++) setItem(slots.get(i), items.get(i));
    }

    public void show(Player player) {
        listen();
        player.openInventory(inventory);
        viewers.add(player.getUniqueId());
        if (openSound != null) openSound.play(player);
    }

    /** Closes the player's view of this Gui; the close action runs once, whether or not the server fires InventoryCloseEvent. */
    public void close(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view != null && view.getTopInventory() == inventory) player.closeInventory();
        handleClose(player);
    }

    private void handleClose(HumanEntity who) {
        if (!viewers.remove(who.getUniqueId())) return;
        if (closeAction != null) closeAction.close(who);
        if (destroyOnClose && viewers.isEmpty()) {
            items.clear();
            inventory.clear();
        }
    }

    private void click(InventoryClickEvent event) {
        GuiItem item = items.get(event.getRawSlot());
        if (item != null && item.getAction() != null) event.setCancelled(item.getAction().click(new Click(event)));
    }

    /** Registers the click/close listener once per server, with its first enabled plug-in. */
    private static synchronized void listen() {
        PluginManager manager = Bukkit.getPluginManager();
        if (manager == listening) return;
        for (Plugin plugin : manager.getPlugins()) {
            if (plugin.isEnabled()) {
                manager.registerEvents(new Events(), plugin);
                listening = manager;
                return;
            }
        }
    }

    public static final class Events implements Listener {
        /** Every click while a Gui is the top inventory is cancelled; clicks in its slots run the item's action. */
        @EventHandler
        public void onClick(InventoryClickEvent event) {
            if (!(event.getInventory().getHolder() instanceof Gui gui)) return;
            event.setCancelled(true);
            if (event.getRawSlot() >= 0 && event.getRawSlot() < gui.inventory.getSize()) gui.click(event);
        }

        @EventHandler
        public void onClose(InventoryCloseEvent event) {
            if (event.getInventory().getHolder() instanceof Gui gui) gui.handleClose(event.getPlayer());
        }
    }
}
