// Stand-in for ManticLib's TabCompleteBuilder: written for ManticRods.
package me.fullpage.manticlib.command;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.command.CommandSender;

public class TabCompleteBuilder {
    private final String[] args;
    private final CommandSender sender;
    private final List<TabCompleteElement> elements = new ArrayList<>();

    private TabCompleteBuilder(String[] args, CommandSender sender) {
        this.args = args;
        this.sender = sender;
    }

    public static TabCompleteBuilder create(String[] args, CommandSender sender) {
        return new TabCompleteBuilder(args, sender);
    }

    public TabCompleteBuilder add(TabCompleteElement element) {
        elements.add(element);
        return this;
    }

    /** The values of every element that applies to the argument being typed, in the order added. */
    public List<String> build() {
        Set<String> out = new LinkedHashSet<>();
        for (TabCompleteElement element : elements) out.addAll(element.complete(args, sender));
        return new ArrayList<>(out);
    }
}
