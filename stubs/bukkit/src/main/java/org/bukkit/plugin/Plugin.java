// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin): a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    Server getServer();

    boolean isEnabled();

    void onLoad();
}
