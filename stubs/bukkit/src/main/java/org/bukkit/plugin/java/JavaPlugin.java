// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private boolean enabled;
    private Logger logger;

    public JavaPlugin() {
        Object[] init = JavaPluginLoader.PENDING.get();
        if (init != null) {
            description = (PluginDescriptionFile) init[0];
            dataFolder = (File) init[1];
        } else {
            String name = getClass().getSimpleName();
            description = new PluginDescriptionFile(name, "1.0", getClass().getName());
            dataFolder = new File("plugins", name);
        }
        server = Bukkit.getServer();
    }

    @Override
    public final String getName() { return description.getName(); }

    @Override
    public final File getDataFolder() { return dataFolder; }

    @Override
    public final PluginDescriptionFile getDescription() { return description; }

    @Override
    public final Server getServer() { return server; }

    @Override
    public Logger getLogger() {
        if (logger == null) logger = new PluginLogger(this);
        return logger;
    }

    @Override
    public final boolean isEnabled() { return enabled; }

    protected final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public void onLoad() {}

    public void onEnable() {}

    public void onDisable() {}

    @Override
    public String toString() { return description.getFullName(); }
}
