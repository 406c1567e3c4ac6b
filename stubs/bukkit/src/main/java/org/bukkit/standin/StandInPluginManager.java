// Stand-in for Bukkit's SimplePluginManager (org.bukkit.plugin.PluginManager implementation): plug-ins, @EventHandler registration and dispatch by priority.
package org.bukkit.standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;
import java.util.logging.Level;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    private final JavaPluginLoader loader;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    StandInPluginManager(StandInServer server) {
        this.server = server;
        this.loader = new JavaPluginLoader();
    }

    Plugin loadPlugin(File file, Path pluginsDir) throws Exception {
        Plugin plugin = loader.loadPlugin(file, pluginsDir);
        if (plugins.containsKey(plugin.getName())) throw new IllegalStateException("Ambiguous plugin name `" + plugin.getName() + "'");
        plugins.put(plugin.getName(), plugin);
        plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
        plugin.onLoad();
        return plugin;
    }

    public Plugin getPlugin(String name) { return plugins.get(name.replace(' ', '_')); }

    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled(); }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            loader.enablePlugin(plugin);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            loader.disablePlugin(plugin);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
        }
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }

    /**
     * No thread check is made here, while Bukkit's SimplePluginManager throws
     * IllegalStateException when an asynchronous event is fired from the main thread or a
     * synchronous one from another thread.
     */
    public void callEvent(Event event) {
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) continue;
            try {
                registration.callEvent(event);
            } catch (Throwable e) {
                Throwable cause = e instanceof EventException && e.getCause() != null ? e.getCause() : e;
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registration.getPlugin().getDescription().getFullName(), cause);
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        checkEnabled(plugin, listener);
        Set<Method> methods = new HashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.isBridge() || method.isSynthetic()) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
            method.setAccessible(true);
            EventExecutor executor = (l, e) -> {
                if (!eventClass.isAssignableFrom(e.getClass())) return;
                try {
                    method.invoke(l, e);
                } catch (InvocationTargetException ex) {
                    throw new EventException(ex.getCause());
                } catch (Throwable t) {
                    throw new EventException(t);
                }
            };
            getEventListeners(eventClass).register(new RegisteredListener(listener, executor, eh.priority(), plugin, eh.ignoreCancelled()));
        }
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        registerEvent(event, listener, priority, executor, plugin, false);
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        if (priority == null || executor == null) throw new IllegalArgumentException("Priority and executor cannot be null");
        checkEnabled(plugin, event);
        getEventListeners(event).register(new RegisteredListener(listener, executor, priority, plugin, ignoreCancelled));
    }

    private static void checkEnabled(Plugin plugin, Object what) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        // Throws IllegalStateException for a disabled plug-in, where Bukkit throws
        // IllegalPluginAccessException.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + what + " while not enabled");
    }

    /** The HandlerList of the nearest class (from {@code type} up) that declares a static getHandlerList(). */
    private static HandlerList getEventListeners(Class<? extends Event> type) {
        for (Class<?> c = type; c != null && c != Event.class; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException ignored) {
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Bukkit reports a missing handler list with IllegalPluginAccessException rather than
        // IllegalStateException.
        throw new IllegalStateException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
    }
}
