// Stand-in for the Bukkit API (org.bukkit.World): a world holding entities.
package org.bukkit;

import java.util.List;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Location getSpawnLocation();

    List<Entity> getEntities();

    Item dropItem(Location location, ItemStack item);

    Item dropItemNaturally(Location location, ItemStack item);
}
