// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment): the enchantments the project names.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public class Enchantment {
    /**
     * Only this constant exists here; Bukkit defines one per vanilla enchantment.
     */
    public static final Enchantment DURABILITY = new Enchantment("unbreaking", "DURABILITY", 3);

    private final NamespacedKey key;
    private final String name;
    private final int maxLevel;

    protected Enchantment(String key, String name, int maxLevel) {
        this.key = NamespacedKey.minecraft(key);
        this.name = name;
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() { return maxLevel; }

    @Override
    public String toString() { return "Enchantment[" + key + ", " + name + "]"; }
}
