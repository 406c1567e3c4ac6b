// Stand-in for Bukkit's SimpleCommandMap (org.bukkit.command.CommandMap implementation): commands by name, alias and prefix:name.
package org.bukkit.standin;

import java.util.*;
import org.bukkit.command.*;

public class StandInCommandMap implements CommandMap {
    private final Map<String, Command> knownCommands = new HashMap<>();

    public boolean register(String fallbackPrefix, Command command) { return register(command.getName(), fallbackPrefix, command); }

    public synchronized boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase(Locale.ENGLISH).trim();
        fallbackPrefix = fallbackPrefix.toLowerCase(Locale.ENGLISH).trim();
        boolean registered = register(label, command, false, fallbackPrefix);
        if (command.getAliases() != null) for (String alias : command.getAliases()) register(alias.toLowerCase(Locale.ENGLISH).trim(), command, true, fallbackPrefix);
        if (!registered) command.setLabel(fallbackPrefix + ":" + label);
        command.register(this);
        return registered;
    }

    private boolean register(String label, Command command, boolean isAlias, String fallbackPrefix) {
        knownCommands.put(fallbackPrefix + ":" + label, command);
        Command conflict = knownCommands.get(label);
        if (isAlias && conflict != null || conflict != null && conflict.getLabel().equals(label)) return false;
        if (!isAlias) command.setLabel(label);
        knownCommands.put(label, command);
        return true;
    }

    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        String[] args = commandLine.split(" ");
        if (args.length == 0) return false;
        String label = args[0].toLowerCase(Locale.ENGLISH);
        Command target = getCommand(label);
        if (target == null) return false;
        try {
            target.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException e) {
            throw e;
        } catch (Throwable e) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, e);
        }
        return true;
    }

    public synchronized Command getCommand(String name) { return knownCommands.get(name.toLowerCase(Locale.ENGLISH)); }
}
