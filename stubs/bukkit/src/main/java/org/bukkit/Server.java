// Stand-in for the Bukkit API (org.bukkit.Server): the host's side, implemented by org.bukkit.standin.StandInServer.
package org.bukkit;

import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayer(UUID id);

    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer getOfflinePlayer(UUID id);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ConsoleCommandSender getConsoleSender();

    CommandMap getCommandMap();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    int broadcastMessage(String message);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    World getWorld(String name);

    Logger getLogger();
}
