// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): plug-ins and event registration/dispatch.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface PluginManager {
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(Plugin plugin);

    void callEvent(Event event) throws IllegalStateException;

    void registerEvents(Listener listener, Plugin plugin);

    void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin);
}
