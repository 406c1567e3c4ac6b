// Stand-in for CraftBukkit's world (org.bukkit.World implementation): a named world holding entities.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    final List<Entity> entities = new ArrayList<>();

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }

    /**
     * Always x 0, y 64, z 0 in this stub, whereas Bukkit returns the world's own spawn point,
     * which can be set and moved.
     */
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(getPlayers());
        return all;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) players.add(p);
        return players;
    }

    public Item dropItem(Location location, ItemStack item) {
        Location at = location.clone();
        at.setWorld(this);
        StandInEntity.ItemEntity entity = new StandInEntity.ItemEntity(server, at, item);
        entities.add(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        return dropItem(location.clone().add(r.nextFloat() * 0.5 - 0.25, r.nextFloat() * 0.5 - 0.25, r.nextFloat() * 0.5 - 0.25), item);
    }

    @Override
    public String toString() { return "StandInWorld{name=" + name + '}'; }
}
