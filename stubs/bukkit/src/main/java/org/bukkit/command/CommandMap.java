// Stand-in for the Bukkit API (org.bukkit.command.CommandMap): the server's registered commands.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);

    Command getCommand(String name);
}
