// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ItemMeta): name, lore, enchants, flags, model data and persistent data of an item.
package org.bukkit.inventory.meta;

import java.util.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLore();

    List<String> getLore();

    void setLore(List<String> lore);

    void setCustomModelData(Integer data);

    boolean hasEnchants();

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    boolean removeEnchant(Enchantment ench);

    void addItemFlags(ItemFlag... itemFlags);

    PersistentDataContainer getPersistentDataContainer();
}
