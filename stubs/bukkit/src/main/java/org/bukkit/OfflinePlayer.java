// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer): a player known to the server, online or not.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
    boolean isOnline();

    String getName();

    UUID getUniqueId();

    Player getPlayer();

    void setOp(boolean value);
}
