// Stand-in for the Bukkit API (org.bukkit.command.CommandException): thrown when a command's executor fails.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String msg, Throwable cause) { super(msg, cause); }
}
