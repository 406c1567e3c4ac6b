// Stand-in for ManticLib's ActionBar: written for ManticRods.
package me.fullpage.manticlib.utils;

import org.bukkit.entity.Player;

public class ActionBar {

    public static void sendActionBar(Player player, String message) {
        player.sendActionBar(message);
    }
}
