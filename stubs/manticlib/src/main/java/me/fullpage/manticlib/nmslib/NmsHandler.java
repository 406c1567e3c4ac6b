// Stand-in for ManticLib's NMS handler (NMSLib): written for ManticRods' stand-in server.
package me.fullpage.manticlib.nmslib;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class NmsHandler {

    public void setBiteTime(PlayerFishEvent event, int ticks) {
        int t = Math.max(0, ticks);
        event.getHook().setWaitTime(t, t);
    }

    /** The stand-in server's interactions all come from the main hand. */
    public boolean isMainHand(PlayerInteractEvent event) {
        return true;
    }

    public void sendActionBar(Player player, String message) {
        player.sendActionBar(message);
    }
}
