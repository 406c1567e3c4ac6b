// Stand-in for ManticLib's TitleAPI: written for ManticRods.
package me.fullpage.manticlib.utils;

import org.bukkit.entity.Player;

public class TitleAPI {

    public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }

    public static void clearTitle(Player player) {
        player.resetTitle();
    }
}
