/*
 * Passes every change of the selected hotbar slot to Util.handleHeldItemLogic, along with the
 * items in the old and new slots. A change is ignored when the slot stays the same or either slot
 * lies outside the inventory.
 */
package me.fullpage.manticrods.listeners;

import me.fullpage.manticrods.util.Util;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ItemHeldListener implements Listener {

    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent event){
        Player player = event.getPlayer();
        if(player == null){
            return;
        }
        PlayerInventory inventory = player.getInventory();
        if(inventory == null){
            return;
        }
        int previousSlot = event.getPreviousSlot();
        int newSlot = event.getNewSlot();
        if(previousSlot == newSlot){
            return;
        }
        // Both slots must lie between 0 and size − 1 before getItem is called; for example, with
        // size 36, a new slot of 36 returns early.
        boolean outOfRange = previousSlot >= inventory.getSize() || newSlot >= inventory.getSize();
        if(previousSlot < 0 || outOfRange){
            return;
        }
        if(newSlot < 0 || newSlot >= inventory.getSize()){
            return;
        }
        // Either item may be empty. Util.handleHeldItemLogic receives the old item first and the
        // new item second.
        ItemStack previous = inventory.getItem(previousSlot);
        ItemStack newItem = inventory.getItem(newSlot);
        Util.handleHeldItemLogic(player, previous, newItem);
    }
}
