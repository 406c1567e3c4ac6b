// Stand-in for ManticLib's TabCompleteElement (values offered at one argument index): written for ManticRods.
package me.fullpage.manticlib.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TabCompleteElement {
    private final int index;
    private final List<String> values;
    private final List<Condition> conditions = new ArrayList<>();
    private String permission;

    public TabCompleteElement(int index, String... values) {
        this.index = index;
        this.values = Arrays.asList(values);
    }

    public static TabCompleteElement getOnlinePlayers(int index, CommandSender sender) {
        return new TabCompleteElement(index, Bukkit.getOnlinePlayers().stream().map(Player::getName).toArray(String[]::new));
    }

    public TabCompleteElement setPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public TabCompleteElement addCondition(Condition condition) {
        conditions.add(condition);
        return this;
    }

    /** Offered when the argument being typed is at this index, the sender may, every condition holds; filtered by the typed prefix. */
    List<String> complete(String[] args, CommandSender sender) {
        List<String> out = new ArrayList<>();
        if (args.length - 1 != index || (permission != null && !sender.hasPermission(permission))) return out;
        for (Condition condition : conditions) if (!condition.test(args)) return out;
        String typed = args[index].toLowerCase(Locale.ROOT);
        for (String value : values) if (value != null && value.toLowerCase(Locale.ROOT).startsWith(typed)) out.add(value);
        return out;
    }

    /** Holds when args[index] equals one of the values. */
    public static class Condition {
        private final int index;
        private final boolean ignoreCase;
        private final String[] values;

        public Condition(int index, boolean ignoreCase, String... values) {
            this.index = index;
            this.ignoreCase = ignoreCase;
            this.values = values;
        }

        boolean test(String[] args) {
            if (index < 0 || index >= args.length) return false;
            for (String value : values)
                if (ignoreCase ? args[index].equalsIgnoreCase(value) : args[index].equals(value)) return true;
            return false;
        }
    }
}
