// Stand-in for CraftBukkit's entities (org.bukkit.entity.Entity implementations): base entity, dropped items and fishing hooks.
package org.bukkit.standin;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public abstract class StandInEntity implements Entity {
    protected final StandInServer server;
    protected final UUID uuid;
    protected Location location;
    protected boolean dead;

    protected StandInEntity(StandInServer server, UUID uuid, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.location = location.clone();
    }

    public UUID getUniqueId() { return uuid; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public void remove() {
        dead = true;
        if (getWorld() instanceof StandInWorld) ((StandInWorld) getWorld()).entities.remove(this);
    }

    public boolean isDead() { return dead; }

    public void sendMessage(String message) {}

    public boolean hasPermission(String name) { return isOp(); }

    public boolean isOp() { return false; }

    /** A dropped item stack. */
    public static class ItemEntity extends StandInEntity implements Item {
        private ItemStack stack;

        public ItemEntity(StandInServer server, Location location, ItemStack stack) {
            super(server, UUID.randomUUID(), location);
            this.stack = new ItemStack(stack);
        }

        public ItemStack getItemStack() { return stack; }

        public void setItemStack(ItemStack stack) { this.stack = new ItemStack(stack); }

        public String getName() { return "Item"; }
    }

    /** A cast fishing bobber; the server counts its wait time down each tick. */
    public static class Hook extends StandInEntity implements FishHook {
        private int min = 100, max = 600, waitTime;

        public Hook(StandInServer server, Player owner) {
            super(server, UUID.randomUUID(), owner.getLocation());
        }

        public int getMinWaitTime() { return min; }

        public int getMaxWaitTime() { return max; }

        public void setWaitTime(int min, int max) {
            if (min < 0 || max < 0 || min > max) throw new IllegalArgumentException("The wait times must be 0 <= min <= max, got " + min + ", " + max);
            this.min = min;
            this.max = max;
        }

        public int getWaitTime() { return waitTime; }

        public void setWaitTime(int waitTime) { this.waitTime = waitTime; }

        public String getName() { return "Fishing Bobber"; }
    }
}
