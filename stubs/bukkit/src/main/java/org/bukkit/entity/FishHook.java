// Stand-in for the Bukkit API (org.bukkit.entity.FishHook): a cast fishing bobber.
package org.bukkit.entity;

public interface FishHook extends Entity {
    void setWaitTime(int min, int max);
}
