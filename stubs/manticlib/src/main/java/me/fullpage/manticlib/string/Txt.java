// Stand-in for ManticLib's Txt (colour codes, String.format arguments, lists): written for ManticRods.
package me.fullpage.manticlib.string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import org.bukkit.ChatColor;

public class Txt {

    /** Turns '&' colour codes into '§' ones. */
    public static String parse(String text) {
        return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
    }

    /** String.format, then colour codes (so the arguments' '&' codes are coloured too). */
    public static String parse(String format, Object... args) {
        return format == null ? null : parse(String.format(format, args));
    }

    public static List<String> parse(List<String> lines) {
        List<String> parsed = new ArrayList<>();
        if (lines != null) for (String line : lines) parsed.add(parse(line));
        return parsed;
    }

    public static String join(Collection<String> parts, String separator) {
        return String.join(separator, parts);
    }

    @SafeVarargs
    public static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
