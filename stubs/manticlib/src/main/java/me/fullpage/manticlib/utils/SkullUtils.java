// Stand-in for ManticLib's SkullUtils (player heads): written for ManticRods.
package me.fullpage.manticlib.utils;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullUtils {

    /** A player head; a player name (up to 16 of A-Z, 0-9, _) becomes its owner. Textures (base64/URL) are not applied here. */
    public static ItemStack getSkull(String skull) {
        if (skull != null && skull.matches("\\w{1,16}")) return owned(Bukkit.getOfflinePlayer(skull));
        return new ItemStack(Material.PLAYER_HEAD);
    }

    /** The head of the player with this id. */
    public static ItemStack getHead(UUID uuid, String name) {
        return owned(uuid != null ? Bukkit.getOfflinePlayer(uuid) : name != null ? Bukkit.getOfflinePlayer(name) : null);
    }

    private static ItemStack owned(OfflinePlayer owner) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        if (owner != null && head.getItemMeta() instanceof SkullMeta meta) {
            meta.setOwningPlayer(owner);
            head.setItemMeta(meta);
        }
        return head;
    }
}
