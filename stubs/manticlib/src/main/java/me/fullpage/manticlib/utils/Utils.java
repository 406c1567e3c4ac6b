// Stand-in for ManticLib's Utils (number formats, item giving, glass colours): written for ManticRods.
package me.fullpage.manticlib.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Utils {
    private static final String[] GLASS_COLOURS = {"WHITE", "ORANGE", "MAGENTA", "LIGHT_BLUE", "YELLOW", "LIME", "PINK", "GRAY",
            "LIGHT_GRAY", "CYAN", "PURPLE", "BLUE", "BROWN", "GREEN", "RED", "BLACK"};
    private static final String[] SUFFIXES = {"", "K", "M", "B", "T", "Q"};

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** 1234567 -> "1,234,567". */
    public static String formatNumber(long n) {
        return String.format(Locale.US, "%,d", n);
    }

    /** 1234.5 -> "1,234.50". */
    public static String formatBalance(double d) {
        return String.format(Locale.US, "%,.2f", d);
    }

    /** Shortened: 950 -> "950", 1500 -> "1.5K", 2300000 -> "2.3M". */
    public static String formatValue(double d) {
        int i = 0;
        double v = Math.abs(d);
        while (i < SUFFIXES.length - 1 && Math.round(v * 10) / 10.0 >= 1000) {
            v /= 1000;
            i++;
        }
        return (d < 0 ? "-" : "") + new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(v) + SUFFIXES[i];
    }

    public static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /** Into the inventory; what doesn't fit drops at the player's feet. */
    public static void giveItems(Player player, Collection<ItemStack> items) {
        if (items == null) return;
        for (ItemStack item : items) {
            if (item == null) continue;
            for (ItemStack left : player.getInventory().addItem(item).values())
                player.getWorld().dropItemNaturally(player.getLocation(), left);
        }
    }

    /** The stained glass pane of the legacy colour number (0 white .. 15 black). */
    public static ItemStack glassFromNumber(int number) {
        return new ItemStack(Material.valueOf(GLASS_COLOURS[Math.floorMod(number, 16)] + "_STAINED_GLASS_PANE"));
    }
}
