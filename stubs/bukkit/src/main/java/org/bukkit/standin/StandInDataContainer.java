// Stand-in for CraftBukkit's PersistentDataContainer implementation: values kept as primitives per key.
package org.bukkit.standin;

import java.util.*;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.*;

public class StandInDataContainer implements PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        if (key == null || type == null || value == null) throw new IllegalArgumentException("key, type and value must not be null");
        values.put(key, type.toPrimitive(value));
    }

    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
        Object v = values.get(key);
        if (v == null) return null;
        if (!type.getPrimitiveType().isInstance(v)) {
            throw new IllegalArgumentException("The found tag instance (" + v.getClass().getSimpleName() + ") cannot store " + type.getPrimitiveType().getSimpleName());
        }
        return type.fromPrimitive(type.getPrimitiveType().cast(v));
    }

    public boolean isEmpty() { return values.isEmpty(); }

    StandInDataContainer copy() {
        StandInDataContainer c = new StandInDataContainer();
        c.values.putAll(values);
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof StandInDataContainer && ((StandInDataContainer) o).values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
