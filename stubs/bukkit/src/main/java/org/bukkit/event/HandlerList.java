// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): the registered listeners of one event class, by priority.
package org.bukkit.event;

import java.util.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();
    private final EnumMap<EventPriority, List<RegisteredListener>> slots = new EnumMap<>(EventPriority.class);
    private volatile RegisteredListener[] handlers;

    public HandlerList() {
        for (EventPriority p : EventPriority.values()) slots.put(p, new ArrayList<>());
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public static ArrayList<HandlerList> getHandlerLists() {
        synchronized (ALL) {
            return new ArrayList<>(ALL);
        }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList h : getHandlerLists()) h.unregister(plugin);
    }

    public synchronized void register(RegisteredListener listener) {
        // A listener already in its slot is added again; Bukkit throws IllegalStateException
        // instead.
        slots.get(listener.getPriority()).add(listener);
        handlers = null;
    }

    public synchronized void unregister(Plugin plugin) {
        for (List<RegisteredListener> l : slots.values()) if (l.removeIf(r -> r.getPlugin().equals(plugin))) handlers = null;
    }

    public synchronized void bake() {
        if (handlers != null) return;
        List<RegisteredListener> all = new ArrayList<>();
        for (List<RegisteredListener> l : slots.values()) all.addAll(l);
        handlers = all.toArray(new RegisteredListener[0]);
    }

    public RegisteredListener[] getRegisteredListeners() {
        RegisteredListener[] h;
        while ((h = handlers) == null) bake();
        return h;
    }
}
