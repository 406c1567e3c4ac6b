// Stand-in for CraftBukkit's item meta (org.bukkit.inventory.meta.ItemMeta implementation): copied whenever an ItemStack hands it out or takes it.
package org.bukkit.standin;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private StandInDataContainer data = new StandInDataContainer();

    public static StandInItemMeta create(Material type) { return type == Material.PLAYER_HEAD ? new Skull() : new StandInItemMeta(); }

    /** A copy of this meta fitting an item of {@code type}. */
    public StandInItemMeta asType(Material type) {
        StandInItemMeta m = create(type);
        m.displayName = displayName;
        m.lore = lore == null ? null : new ArrayList<>(lore);
        m.customModelData = customModelData;
        m.enchants = new LinkedHashMap<>(enchants);
        m.flags = EnumSet.copyOf(flags);
        m.data = data.copy();
        if (m instanceof Skull && this instanceof Skull) ((Skull) m).owner = ((Skull) this).owner;
        return m;
    }

    public boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && enchants.isEmpty() && flags.isEmpty() && data.isEmpty();
    }

    public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }

    public String getDisplayName() { return displayName == null ? "" : displayName; }

    public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }

    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }

    public void setCustomModelData(Integer data) { customModelData = data; }

    public boolean hasEnchants() { return !enchants.isEmpty(); }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < 1 || level > ench.getMaxLevel())) return false;
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    public boolean removeEnchant(Enchantment ench) { return enchants.remove(ench) != null; }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }

    public StandInDataContainer getPersistentDataContainer() { return data; }

    @Override
    public StandInItemMeta clone() { return asType(this instanceof Skull ? Material.PLAYER_HEAD : Material.STONE); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StandInItemMeta) || o.getClass() != getClass()) return false;
        StandInItemMeta m = (StandInItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && Objects.equals(customModelData, m.customModelData)
                && enchants.equals(m.enchants) && flags.equals(m.flags) && data.equals(m.data)
                && (!(this instanceof Skull) || Objects.equals(((Skull) this).owner, ((Skull) m).owner));
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, customModelData, enchants, flags, data); }

    @Override
    public String toString() {
        return "ItemMeta{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + ", model=" + customModelData + ", data=" + data + "}";
    }

    /** The meta of a PLAYER_HEAD. */
    public static class Skull extends StandInItemMeta implements SkullMeta {
        private OfflinePlayer owner;

        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }

        @Override
        public boolean isEmpty() { return super.isEmpty() && owner == null; }

        @Override
        public Skull clone() { return (Skull) super.clone(); }
    }
}
