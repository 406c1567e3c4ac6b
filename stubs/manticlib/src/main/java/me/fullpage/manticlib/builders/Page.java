// Stand-in for ManticLib's Page (a chat list shown a page at a time): written for ManticRods.
package me.fullpage.manticlib.builders;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import me.fullpage.manticlib.string.Txt;
import org.bukkit.command.CommandSender;

public class Page<T> {
    public static final int LINES_PER_PAGE = 10;

    private final String title;
    private final List<T> items;
    private final ToString<T> toString;

    public Page(String title, Collection<? extends T> items, ToString<T> toString) {
        this.title = title;
        this.items = new ArrayList<>(items);
        this.toString = toString;
    }

    /** Sends the title (%page% and %max% replaced) and the lines of the 1-based page, clamped to the pages there are. */
    public void send(CommandSender sender, int page) {
        int pages = Math.max(1, (items.size() + LINES_PER_PAGE - 1) / LINES_PER_PAGE);
        page = Math.min(Math.max(page, 1), pages);
        if (title != null)
            sender.sendMessage(Txt.parse(title.replace("%page%", String.valueOf(page)).replace("%max%", String.valueOf(pages))));
        for (int i = (page - 1) * LINES_PER_PAGE; i < Math.min(items.size(), page * LINES_PER_PAGE); i++)
            sender.sendMessage(toString.toString(items.get(i), i));
    }

    public interface ToString<T> {
        /** index is the item's place in the whole list, from 0. */
        String toString(T obj, int index);
    }
}
