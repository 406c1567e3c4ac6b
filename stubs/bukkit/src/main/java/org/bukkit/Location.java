// Stand-in for the Bukkit API (org.bukkit.Location): a position in a world.
package org.bukkit;

import java.util.Objects;

public class Location implements Cloneable {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }

    public void setWorld(World world) { this.world = world; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location)) return false;
        Location l = (Location) o;
        // Compares coordinates with ==, unlike Bukkit, which compares their bit patterns, so here
        // 0.0 equals -0.0 and a NaN coordinate never equals itself.
        return Objects.equals(world, l.world) && x == l.x && y == l.y && z == l.z && yaw == l.yaw && pitch == l.pitch;
    }

    @Override
    public int hashCode() { return Objects.hash(world, x, y, z, yaw, pitch); }

    @Override
    public String toString() {
        return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
    }
}
