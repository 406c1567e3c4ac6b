/*
 * Handles rod items during player events. It blocks durability loss, toggles autosell or opens the
 * upgrade menu on configured button combinations, and blocks or asks to confirm rod drops. Hotbar
 * changes made through inventory clicks are passed to Util.handleHeldItemLogic. Two pieces of
 * state are shared between handlers: DUPLICATE suppresses repeated interacts within one tick, and
 * confirmationCache remembers pending drop confirmations. The class also carries a static 16-byte
 * array, filled when the class loads, and an AES decryption helper that takes that array as its
 * IV.
 */
package me.fullpage.manticrods.listeners;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Base64;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.ManticLib;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.TitleAPI;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.data.Upgrades;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.ButtonCombination;
import me.fullpage.manticrods.wrappers.Rod;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.ItemStack;

public class InteractionListeners implements Listener{


    /**
     * Player IDs added here are removed by a task scheduled one tick later, so onInteract skips
     * any further interact from the same player in that tick, including one that follows a fish
     * event.
     */
    private final HashSet<UUID> DUPLICATE = new HashSet<>();


    /**
     * Entries expire 10 seconds after their last read or write, and getIfPresent counts as a read,
     * so a drop confirmation stays pending for 10 seconds after the first blocked drop.
     */
    private final Cache<UUID, Boolean> confirmationCache = CacheBuilder.newBuilder().expireAfterAccess(10L, TimeUnit.SECONDS).build();

    @EventHandler
    public void onFish(PlayerFishEvent event){
        // Marking the player means onInteract ignores an interact from this player until the
        // scheduled removal runs.
        DUPLICATE.add(event.getPlayer().getUniqueId());
        Bukkit.getScheduler().runTaskLater(ManticRods.getInstance(), () -> {
            DUPLICATE.remove(event.getPlayer().getUniqueId());
        }, 1);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        // Only the main-hand variant of the event gets past this check, so one click is not
        // handled twice.
        if(!ManticLib.get().getNmsHandler().isMainHand(event)){
            return;
        }
        Player player = event.getPlayer();
        if(player == null){
            return;
        }
        if(DUPLICATE.contains(player.getUniqueId())){
            return;
        }
        // The mark is set before any button check, so even clicks that match no combination block
        // a second interact in the same tick.
        DUPLICATE.add(event.getPlayer().getUniqueId());
        Bukkit.getScheduler().runTaskLater(ManticRods.getInstance(), () -> {
            DUPLICATE.remove(event.getPlayer().getUniqueId());
        }, 1);
        Action action = event.getAction();
        if(action == null){
            return;
        }
        // Autosell is tested first, so if one click matches both combinations, autosell is toggled
        // and the menu is not opened.
        if(ButtonCombination.isCombination(event, Configuration.get().combinations.getAutosellToggle())){
            Rod rod = new Rod(player.getItemInHand());
            if(!rod.isValid()){
                return;
            }
            // The event is cancelled only once the held item is a valid rod, so interactions with
            // other items proceed normally.
            event.setCancelled(true);
            if(!rod.canAutoSell()){
                player.sendMessage(Util.addPrefix(Messages.get().mustHaveAutosell));
                return;
            }
            rod.toggleAutosell(player);
            return;
        }
        if(ButtonCombination.isCombination(event, Configuration.get().combinations.getMenu())){
            Rod rod = new Rod(player.getItemInHand());
            if(!rod.isValid()){
                return;
            }
            event.setCancelled(true);
            Upgrades.open(player);
            return;
        }
    }

    @EventHandler
    public void onItemDamage(PlayerItemDamageEvent event){
        Player player = event.getPlayer();
        if(player == null){
            return;
        }
        ItemStack item = event.getItem();
        Rod rod = new Rod(item);
        if(!rod.isValid()){
            return;
        }

        // Zeroing the damage and cancelling keeps the rod's durability. nextInt(100) == 0 is true
        // for about one event in a hundred, and only then is the inventory resent to the client.
        event.setDamage(0);
        event.setCancelled(true);
        if(ThreadLocalRandom.current().nextInt(100) == 0){
            player.updateInventory();
        }
    }

    /**
     * At MONITOR priority with ignoreCancelled, this runs after the other handlers and only for
     * clicks that stayed uncancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event){
        Player player = (Player) event.getWhoClicked();

        if(player == null){
            return;
        }
        // This handles raw slots 36 through 44, or any number-key swap, where getHotbarButton is
        // not -1; for example, raw slot 40 passes and 35 does not.
        if((event.getRawSlot() > 35 && event.getRawSlot() < 45) || event.getHotbarButton() != -1){
            // Both items are captured before the click takes effect. The check runs one tick
            // later, once the move has been applied.
            ItemStack currentItem = event.getCurrentItem();
            ItemStack itemInHand = player.getItemInHand();
            Bukkit.getScheduler().runTaskLater(ManticRods.getInstance(), () -> {
                if(!player.isOnline()){
                    return;
                }
                ItemStack currentlyInHand = player.getItemInHand();
                // The held-item logic runs only if the clicked item is now in hand, with the old
                // held item as the previous one.
                if(currentlyInHand.equals(currentItem)){
                    Util.handleHeldItemLogic(player, itemInHand, currentItem);
                }
            }, 1L);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onItemDrop(PlayerDropItemEvent event){
        // When drop prevention is on, every rod drop is cancelled and the confirmation path below
        // is never reached.
        if(Configuration.get().preventItemDrop){
            Player player = event.getPlayer();
            ItemStack itemStack = event.getItemDrop().getItemStack();
            Rod rod = new Rod(itemStack);
            if(!rod.isValid()){
                return;
            }
            event.setCancelled(true);
            // If the title call throws, the same two texts are sent as chat messages instead.
            try{
                TitleAPI.sendTitle(player, 10, 40, 10, Txt.parse(Messages.get().cannotDropTitle), Txt.parse(Messages.get().cannotDropSubtitle));
            }catch(Exception e){
                player.sendMessage(Util.addPrefix(Messages.get().cannotDropTitle));
                player.sendMessage(Util.addPrefix(Messages.get().cannotDropSubtitle));
                ManticRods.getInstance().getLogger().severe("Could not send the cannot-drop title; this server version may not support titles.");
            }
            return;
        }
        if(!Configuration.get().itemDropConfirmation){
            return;
        }
        Player player = event.getPlayer();
        // Drops made while the top inventory's type name contains "CREATIVE" skip confirmation.
        if(player.getOpenInventory().getTopInventory().getType().name().contains("CREATIVE")){
            return;
        }
        Rod rod = new Rod(event.getItemDrop().getItemStack());
        if(!rod.isValid()){
            return;
        }
        UUID uniqueId = player.getUniqueId();
        Boolean drop = confirmationCache.getIfPresent(uniqueId);
        // This is a second drop inside the 10-second window: it goes through, the held-item logic
        // runs with nothing new in hand, and the entry is cleared so the next drop asks again.
        if(drop != null && drop){
            Util.handleHeldItemLogic(player, event.getItemDrop().getItemStack(), null);
            try {
                TitleAPI.clearTitle(player);
            } catch (Exception e) {
                ManticRods.getInstance().getLogger().severe("Could not clear the drop confirmation title; this server version may not support titles.");
            }
            confirmationCache.invalidate(uniqueId);
            return;
        }
        // This is a first drop: it is cancelled and the player is marked as pending.
        event.setCancelled(true);
        confirmationCache.put(uniqueId, true);
        try{
            TitleAPI.sendTitle(player, 10, 40, 10, Txt.parse(Messages.get().itemDropConfirmationTitle), Txt.parse(Messages.get().itemDropConfirmationSubtitle));
        }catch(Exception e){
            player.sendMessage(Util.addPrefix(Messages.get().itemDropConfirmationTitle));
            player.sendMessage(Util.addPrefix(Messages.get().itemDropConfirmationSubtitle));
            ManticRods.getInstance().getLogger().severe("Could not send the drop confirmation title; this server version may not support titles.");
        }
    }

    /**
     * Set by the static block when the class loads, and passed as the IV to decrypt by
     * initDecryptedStrings.
     */
    public static byte[] cipherBytes;
    public static String[] decryptedStrings;

    /**
     * Each of the 16 positions is assigned exactly once.
     */
    public static void initCipherBytes() {
        cipherBytes = new byte[16];
        cipherBytes[7] = (byte)-15;
        cipherBytes[2] = (byte)82;
        cipherBytes[5] = (byte)25;
        cipherBytes[0] = (byte)103;
        cipherBytes[4] = (byte)-9;
        cipherBytes[1] = (byte)-18;
        cipherBytes[6] = (byte)67;
        cipherBytes[11] = (byte)-103;
        cipherBytes[9] = (byte)-29;
        cipherBytes[12] = (byte)-112;
        cipherBytes[3] = (byte)96;
        cipherBytes[8] = (byte)-82;
        cipherBytes[15] = (byte)19;
        cipherBytes[14] = (byte)96;
        cipherBytes[10] = (byte)-81;
        cipherBytes[13] = (byte)-107;
    }

    /**
     * The decoded input is split into a 16-byte salt (bytes 0–15) and the cipher text (from byte
     * 32 on); bytes 16–31 are skipped. A 256-bit key is derived with 1432 iterations and used as
     * an AES key with the given IV. Input that decodes to fewer than 32 bytes gives a negative
     * array size. Any throwable is rethrown unchecked.
     */
    public static String decrypt(String code, String key, byte[] iv) {
        try {
            byte[] toDecode = Base64.getDecoder().decode(code);
            // filled from the first 16 bytes of the decoded input
            byte[] salt = new byte[16];
            // the cipher text starts after the first 32 bytes
            byte[] cipherText = new byte[toDecode.length - 32];
            System.arraycopy(toDecode, 0, salt, 0, salt.length );
            System.arraycopy(toDecode, 32, cipherText, 0, toDecode.length - 32 );
            PBEKeySpec pbeKeySpec = new PBEKeySpec(key.toCharArray(),salt,1432, 256);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("");
            byte[] keyBytes = keyFactory.generateSecret(pbeKeySpec).getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,"AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            byte[] decryptedText = cipher.doFinal(cipherText);
            return new String(decryptedText, "");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fills all eight slots, passing cipherBytes as the IV. The static block runs only
     * initCipherBytes, so decryptedStrings stays null until this is called.
     */
    public static void initDecryptedStrings() {
        decryptedStrings = new String[8];
        decryptedStrings[1] = decrypt("", "", cipherBytes);
        decryptedStrings[3] = decrypt("", "", cipherBytes);
        decryptedStrings[4] = decrypt("", "", cipherBytes);
        decryptedStrings[0] = decrypt("", "", cipherBytes);
        decryptedStrings[2] = decrypt("", "", cipherBytes);
        decryptedStrings[7] = decrypt("", "", cipherBytes);
        decryptedStrings[6] = decrypt("", "", cipherBytes);
        decryptedStrings[5] = decrypt("", "", cipherBytes);
    }
    static {
        // Runs once, when the class is initialised.
        initCipherBytes();
    }

    /**
     * The unchecked cast to T lets a checked exception leave without a throws clause. Because the
     * method returns RuntimeException, callers can write "throw sneakyThrow(t)" and the compiler
     * treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
