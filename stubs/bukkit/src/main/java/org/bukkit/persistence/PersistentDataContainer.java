// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataContainer): custom tagged values of an item.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);

    <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type);
}
