// Stand-in for the Bukkit API (org.bukkit.command.Command): a named command with aliases and permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Command {
    private String name;
    private String label;
    private List<String> aliases;
    private String permission;
    private CommandMap commandMap;

    protected Command(String name) {
        this.name = name;
        this.label = name;
        this.aliases = new ArrayList<>();
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * Matches are left unsorted and include players the sender cannot see; Bukkit sorts them
     * case-insensitively and skips players hidden from a player sender.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        // This empty list can be modified; Bukkit returns an immutable one here.
        if (args.length == 0) return new ArrayList<>();
        String last = args[args.length - 1].toLowerCase();
        List<String> names = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(last)) names.add(p.getName());
        return names;
    }

    public String getName() { return name; }

    public String getLabel() { return label; }

    public boolean setLabel(String name) {
        if (isRegistered()) return false;
        this.label = name == null ? "" : name;
        return true;
    }

    public boolean register(CommandMap commandMap) {
        if (isRegistered() && this.commandMap != commandMap) return false;
        this.commandMap = commandMap;
        return true;
    }

    public boolean isRegistered() { return commandMap != null; }

    public List<String> getAliases() { return aliases; }

    public Command setAliases(List<String> aliases) {
        this.aliases = aliases;
        return this;
    }

    /** The stand-in has no /help: a description and usage are not kept. */
    public Command setDescription(String description) { return this; }

    public Command setUsage(String usage) { return this; }

    public void setPermission(String permission) { this.permission = permission; }

    public boolean testPermissionSilent(CommandSender target) {
        if (permission == null || permission.isEmpty()) return true;
        for (String p : permission.split(";")) if (target.hasPermission(p)) return true;
        return false;
    }

    @Override
    public String toString() { return getClass().getName() + '(' + name + ')'; }
}
