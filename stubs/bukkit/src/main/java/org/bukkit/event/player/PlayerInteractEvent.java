// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerInteractEvent): a player clicks (air here; blocks are not modelled).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    protected Action action;
    /**
     * Starts false; Bukkit reports clicks without a clicked block, such as air, as cancelled.
     */
    private boolean cancelled;

    public PlayerInteractEvent(Player who, Action action) {
        super(who);
        this.action = action;
    }

    public Action getAction() { return action; }

    @Override
    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
