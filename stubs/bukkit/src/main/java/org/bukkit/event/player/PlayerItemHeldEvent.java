// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerItemHeldEvent): a player changes the held hotbar slot.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerItemHeldEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final int previous;
    private final int current;

    public PlayerItemHeldEvent(Player player, int previous, int current) {
        super(player);
        this.previous = previous;
        this.current = current;
    }

    public int getPreviousSlot() { return previous; }

    public int getNewSlot() { return current; }

    /**
     * Fixed at false with no setter; Bukkit's event has a settable cancel flag.
     */
    @Override
    public boolean isCancelled() { return false; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
