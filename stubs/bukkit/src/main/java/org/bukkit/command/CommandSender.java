// Stand-in for the Bukkit API (org.bukkit.command.CommandSender): anything that can run commands and receive messages.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();
}
