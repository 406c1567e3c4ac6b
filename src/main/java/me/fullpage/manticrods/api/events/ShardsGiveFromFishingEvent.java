package me.fullpage.manticrods.api.events;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/** Called before the shards a catch earned are added to the player; cancel it to give none. */
@Getter
public class ShardsGiveFromFishingEvent extends PlayerEvent implements Cancellable {
    /**
     * Bukkit finds the list through the static getHandlerList, so both methods must return this
     * same list.
     */
    private static final HandlerList handlers = new HandlerList();

    /**
     * No setter: listeners can cancel the whole amount but not change it.
     */
    private long amount;
    @Setter
    private boolean cancelled;

    public ShardsGiveFromFishingEvent(Player who, long amount) {
        super(who);
        this.amount = amount;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
