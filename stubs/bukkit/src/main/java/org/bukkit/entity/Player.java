// Stand-in for the Bukkit API (org.bukkit.entity.Player): an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    boolean isSneaking();

    int getLevel();

    void setLevel(int level);

    float getExp();

    void setExp(float exp);

    int getTotalExperience();

    void setTotalExperience(int exp);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void resetTitle();

    void sendActionBar(String message);

    void playSound(Location location, String sound, float volume, float pitch);

    void updateInventory();

    void kickPlayer(String message);
}
