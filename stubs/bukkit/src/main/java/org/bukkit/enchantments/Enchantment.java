// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment): the enchantments the project names.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();
    public static final Enchantment DURABILITY = new Enchantment("unbreaking", "DURABILITY", 3);
    public static final Enchantment LUCK = new Enchantment("luck_of_the_sea", "LUCK", 3);
    public static final Enchantment LURE = new Enchantment("lure", "LURE", 3);

    private final NamespacedKey key;
    private final String name;
    private final int maxLevel;

    protected Enchantment(String key, String name, int maxLevel) {
        this.key = NamespacedKey.minecraft(key);
        this.name = name;
        this.maxLevel = maxLevel;
        BY_NAME.put(name, this);
    }

    public NamespacedKey getKey() { return key; }

    public String getName() { return name; }

    public int getMaxLevel() { return maxLevel; }

    public static Enchantment getByName(String name) { return name == null ? null : BY_NAME.get(name); }

    @Override
    public String toString() { return "Enchantment[" + key + ", " + name + "]"; }
}
