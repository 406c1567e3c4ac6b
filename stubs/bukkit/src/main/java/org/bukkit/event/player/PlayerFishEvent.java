// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerFishEvent): a player casts, or catches with, a fishing rod.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Entity entity;
    private boolean cancel;
    private int exp;
    private final State state;
    private final FishHook hookEntity;

    public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, State state) {
        super(player);
        this.entity = entity;
        this.hookEntity = hookEntity;
        this.state = state;
    }

    public Entity getCaught() { return entity; }

    public FishHook getHook() { return hookEntity; }

    public int getExpToDrop() { return exp; }

    /**
     * Accepts negative amounts; Bukkit rejects them with IllegalArgumentException.
     */
    public void setExpToDrop(int amount) { exp = amount; }

    public State getState() { return state; }

    @Override
    public boolean isCancelled() { return cancel; }

    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }

    /**
     * Bukkit's State also has further values, such as CAUGHT_ENTITY and BITE.
     */
    public enum State { FISHING, CAUGHT_FISH, REEL_IN }
}
