/*
 * Wraps an ItemStack and keeps the rod's state in its PersistentDataContainer under
 * plugin-namespaced keys: type, owner, an autosell byte and one integer per enchant. The
 * one-argument constructor only reads the type and owner. The three-argument constructor writes
 * the whole initial state. Level and autosell reads fetch the item's meta each time. Every write
 * takes the meta, changes it and sets it back, because Bukkit's getItemMeta returns a copy.
 * updateLore asks Rods for lore built from this state.
 */
package me.fullpage.manticrods.wrappers;

import java.util.Locale;

import lombok.Getter;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.Enchants;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.data.Rods;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.util.Util;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/** A ManticRods rod: its type, owner, enchant levels and autosell switch live in the item's persistent data. */
public class Rod {
    @Getter
    private final ItemStack itemStack;
    @Getter
    private final String type;
    @Getter
    private final String owner;

    public Rod(ItemStack item) {
        this.itemStack = item;
        // A null item, or one without meta, leaves type and owner null, so isValid is false.
        PersistentDataContainer data = item == null || !item.hasItemMeta() ? null : item.getItemMeta().getPersistentDataContainer();
        this.type = data == null ? null : data.get(key("type"), PersistentDataType.STRING);
        this.owner = data == null ? null : data.get(key("owner"), PersistentDataType.STRING);
    }

    /** Makes the item a rod of that type and owner, every enchant at its starting level, autosell off. */
    public Rod(ItemStack item, String type, String owner) {
        this.itemStack = item;
        this.type = type;
        this.owner = owner;
        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer data = meta.getPersistentDataContainer();
        data.set(key("type"), PersistentDataType.STRING, type);
        // A null owner is stored as an empty string.
        data.set(key("owner"), PersistentDataType.STRING, owner == null ? "" : owner);
        data.set(key("autosell"), PersistentDataType.BYTE, (byte) 0);
        for (Enchant enchant : Enchants.get().getEnchants())
            if (enchant != null) data.set(levelKey(enchant), PersistentDataType.INTEGER, enchant.getDefaultLevel());
        item.setItemMeta(meta);
    }

    private static NamespacedKey key(String key) {
        return new NamespacedKey(ManticRods.getInstance(), key);
    }

    private static NamespacedKey levelKey(Enchant enchant) {
        // Characters other than lower-case letters, digits and / . _ - become "_", so
        // "DropBooster" maps to "level-dropbooster" and "Drop Booster" maps to
        // "level-drop_booster".
        return key("level-" + enchant.getId().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_"));
    }

    /** A rod item whose type is still configured in rods.yml. */
    public boolean isValid() {
        // An item still carrying rod data is not valid once its type has been removed from
        // rods.yml.
        return type != null && getRodSetting() != null;
    }

    public Rods.RodSetting getRodSetting() {
        return type == null ? null : Rods.get().get(type);
    }

    /**
     * A missing level key reads as the enchant's default level.
     */
    public int getLevel(Enchant enchant) {
        Integer level = itemStack.getItemMeta().getPersistentDataContainer().get(levelKey(enchant), PersistentDataType.INTEGER);
        return level == null ? enchant.getDefaultLevel() : level;
    }

    public void setLevel(Enchant enchant, int level) {
        ItemMeta meta = itemStack.getItemMeta();
        meta.getPersistentDataContainer().set(levelKey(enchant), PersistentDataType.INTEGER, level);
        itemStack.setItemMeta(meta);
    }

    /** Whether an enabled autosell enchant is on the rod (levelled past its starting level). */
    public boolean canAutoSell() {
        for (Enchant enchant : Enchants.get().getEnchants())
            if (enchant != null && enchant.isEnabled() && enchant.isAutosell() && getLevel(enchant) > enchant.getDefaultLevel()) return true;
        return false;
    }

    public boolean isAutosellToggled() {
        Byte toggled = itemStack.getItemMeta().getPersistentDataContainer().get(key("autosell"), PersistentDataType.BYTE);
        // Any non-zero byte counts as on, and a missing key counts as off.
        return toggled != null && toggled != 0;
    }

    /** Flips autosell and rewrites the lore; returns the new state. */
    public boolean toggleAutosell() {
        boolean toggled = !isAutosellToggled();
        ItemMeta meta = itemStack.getItemMeta();
        meta.getPersistentDataContainer().set(key("autosell"), PersistentDataType.BYTE, (byte) (toggled ? 1 : 0));
        itemStack.setItemMeta(meta);
        updateLore();
        return toggled;
    }

    /**
     * Also sends the toggledAutosell message with %status% replaced by the matching on or off
     * text. A null or empty message sends nothing.
     */
    public boolean toggleAutosell(Player player) {
        boolean toggled = toggleAutosell();
        Messages messages = Messages.get();
        String message = messages.toggledAutosell;
        if (message != null && !message.isEmpty())
            player.sendMessage(Util.addPrefix(message.replace("%status%", String.valueOf(toggled ? messages.autosellToggledTrue : messages.autosellToggledFalse))));
        return toggled;
    }

    public void updateLore() {
        ItemMeta meta = itemStack.getItemMeta();
        // The lore is built from the current persistent data, so this must run after any level or
        // autosell change.
        meta.setLore(Rods.getLore(this, owner, type));
        itemStack.setItemMeta(meta);
    }
}
