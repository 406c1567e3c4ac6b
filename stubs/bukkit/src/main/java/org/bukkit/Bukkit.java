// Stand-in for the Bukkit API (org.bukkit.Bukkit): static access to the stand-in server.
package org.bukkit;

import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * Replaces the server on every call, whereas Bukkit itself throws once a server has been set.
     */
    public static void setServer(Server s) { server = s; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }

    public static World getWorld(String name) { return server.getWorld(name); }
}
