// Stand-in for the Bukkit API (org.bukkit.NamespacedKey): namespace:key identifiers.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";
    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        if (!namespace.matches("[a-z0-9._-]+")) throw new IllegalArgumentException("Invalid namespace " + namespace);
        if (!key.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Invalid key " + key);
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey(MINECRAFT, key); }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey && ((NamespacedKey) o).namespace.equals(namespace) && ((NamespacedKey) o).key.equals(key);
    }

    @Override
    public int hashCode() { return 47 * namespace.hashCode() + key.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + key; }
}
