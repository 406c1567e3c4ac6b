// Stand-in for the Bukkit API (org.bukkit.entity.Entity): an entity in a world.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    void remove();
}
