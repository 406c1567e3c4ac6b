// Stand-in for ManticLib's Experience: written for ManticRods.
package me.fullpage.manticlib.utils;

import org.bukkit.entity.Player;

public class Experience {

    /** Points from one level to the next (vanilla 1.8+ curve). */
    private static int toNext(int level) {
        return level >= 30 ? 9 * level - 158 : level >= 15 ? 5 * level - 38 : 2 * level + 7;
    }

    /** Adds (or, negative, takes) experience points, moving levels both ways. */
    public static void changeExp(Player player, int amount) {
        long total = Math.round(toNext(player.getLevel()) * (double) player.getExp());
        for (int l = 0; l < player.getLevel(); l++) total += toNext(l);
        total = Math.max(0, Math.min(Integer.MAX_VALUE, total + amount));
        int level = 0;
        long left = total;
        while (left >= toNext(level)) left -= toNext(level++);
        player.setLevel(level);
        player.setExp((float) left / toNext(level));
        player.setTotalExperience((int) total);
    }
}
