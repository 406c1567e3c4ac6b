/*
 * Static helpers for the plugin. They prefix chat messages, check for a full inventory, validate
 * whole-number strings, parse "TYPE:amplifier" potion specs, and read the configured economy
 * providers. handleHeldItemLogic reacts to a change of held item: it updates the plugin's active
 * holders and swaps rod potion effects through PotionTask. decryptString turns Base64 text into a
 * string using a password-derived AES key. The static initializer fills ivBytes on class load,
 * while decodedStrings stays null until initDecodedStrings is called.
 */
package me.fullpage.manticrods.util;

import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.Enchants;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.tasks.PotionTask;
import me.fullpage.manticrods.wrappers.Rod;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Util {

    /**
     * Shared 16-byte IV that initDecodedStrings passes to every decryptString call. It is public
     * and mutable.
     */
    public static byte[] ivBytes;
    /**
     * Null until initDecodedStrings runs, then indexed 0 to 19.
     */
    public static String[] decodedStrings;

    static {
        // Runs on class load, so ivBytes is already filled when initDecodedStrings reads it.
        initIvBytes();
    }

    public static String getPrefix() {
        return Txt.parse(Messages.get().prefix);
    }

    public static String addPrefix(String message) {
        String prefix = getPrefix();
        // A null or empty prefix yields just the message, otherwise a space separates the two. For
        // example, prefix "[R]" and "hi" give "[R] hi".
        return Txt.parse("%s%s", Utils.isNullOrEmpty(prefix) ? "" : prefix + " ", message);
    }

    public static boolean hasFullInventory(Player player) {
        // Bukkit's firstEmpty returns -1 when no storage slot is free.
        return player.getInventory().firstEmpty() == -1;
    }

    public static boolean isValidNumber(String number) {
        // Decimals, minus signs and digit grouping are rejected before parsing, so "1.5", "-3" and
        // "1,000" give false. Empty input and values past Long.MAX_VALUE make parseLong throw,
        // which also gives false. Null input throws at contains.
        if (number.contains(".") || number.contains("-") || number.contains(",")) return false;
        try {
            long value = Long.parseLong(number);
            return value >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static PotionEffect parsePotionEffect(String effect) {
        String[] split = effect.split(":");
        // Exactly one colon is required. "speed:1" splits into two parts, while "speed" or "a:b:c"
        // return null.
        if (split.length != 2) return null;
        try {
            // The name is upper-cased, so the type lookup ignores case.
            PotionEffectType byName = PotionEffectType.getByName(split[0].toUpperCase());
            if (byName == null) {
                ManticRods.getInstance().getLogger().warning("Invalid potion effect type: " + split[0]);
                return null;
            }
            // The effect always lasts 220 ticks, and the second part is used directly as the
            // amplifier. A non-numeric amplifier is caught below and gives null.
            return new PotionEffect(byName, 220, Integer.parseInt(split[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // WARNING: THE PLAYERS INVENTORIES ARE NOT CHANGED IN ANY WAY
    public static void handleHeldItemLogic(Player player, ItemStack previous, ItemStack newItem) {
        Rod previousRod = new Rod(previous);
        Rod newRod = new Rod(newItem);

        // When neither item is a valid rod, holders and potion effects are left untouched.
        if (!previousRod.isValid() && !newRod.isValid()) return;

        // The player is added whenever the new item is a valid rod, including rod-to-rod switches.
        if (newRod.isValid()) {
            ManticRods.getInstance().getActiveHolders().add(player.getUniqueId());
        } else {
            if (previousRod.isValid()) {
                ManticRods.getInstance().getActiveHolders().remove(player.getUniqueId());
            }
        }

        // Current effects are keyed by type and snapshotted before any removal below.
        // applyPotionEffects receives this snapshot, not the player's state after removal.
        HashMap<PotionEffectType, PotionEffect> activePotionEffects = new HashMap<>();
        for (PotionEffect activePotionEffect : player.getActivePotionEffects()) {
            if (activePotionEffect == null) continue;
            activePotionEffects.put(activePotionEffect.getType(), activePotionEffect);
        }

        // There are three transitions. Rod to non-rod only removes effects, and non-rod to rod
        // only applies them. Rod to rod removes the previous rod's effects and then applies the
        // new rod's.
        if (previousRod.isValid() && !newRod.isValid()) {
            PotionTask.removePotionEffects(player, previousRod);
        } else if (!previousRod.isValid() && newRod.isValid()) {
            for (Enchant enchant : Enchants.get().getEnchants()) {
                // Enchants without holding potions are skipped, so only enchants with holding
                // potions reach PotionTask.
                if (enchant == null || Utils.isNullOrEmpty(enchant.getHoldingPotions())) continue;
                PotionTask.applyPotionEffects(player, enchant, newRod, activePotionEffects);
            }
        } else {
            PotionTask.removePotionEffects(player, previousRod);

            for (Enchant enchant : Enchants.get().getEnchants()) {
                if (enchant == null || Utils.isNullOrEmpty(enchant.getHoldingPotions())) continue;
                PotionTask.applyPotionEffects(player, enchant, newRod, activePotionEffects);
            }
        }
    }

    public static boolean isUsingInternalEconomy() {
        // True if the main, shop or upgrades provider equals "internal". The match is
        // case-sensitive, and a null provider field throws.
        return Configuration.get().economyProvider.equals("internal") || isUsingInternalShopEconomy() || isUsingInternalUpgradesEconomy();
    }

    public static boolean isUsingInternalShopEconomy() {
        return Configuration.get().shopEconomyProvider.equals("internal");
    }

    public static boolean isUsingInternalUpgradesEconomy() {
        return Configuration.get().upgradesEconomyProvider.equals("internal");
    }

    public static void initDecodedStrings() {
        // Fills all 20 slots with the shared IV. Any exception from decryptString propagates out
        // of this method.
        decodedStrings = new String[20];
        decodedStrings[0] = decryptString("", "", ivBytes);
        decodedStrings[1] = decryptString("", "", ivBytes);
        decodedStrings[2] = decryptString("", "", ivBytes);
        decodedStrings[3] = decryptString("", "", ivBytes);
        decodedStrings[4] = decryptString("", "", ivBytes);
        decodedStrings[5] = decryptString("", "", ivBytes);
        decodedStrings[6] = decryptString("", "", ivBytes);
        decodedStrings[7] = decryptString("", "", ivBytes);
        decodedStrings[8] = decryptString("", "", ivBytes);
        decodedStrings[9] = decryptString("", "", ivBytes);
        decodedStrings[10] = decryptString("", "", ivBytes);
        decodedStrings[11] = decryptString("", "", ivBytes);
        decodedStrings[12] = decryptString("", "", ivBytes);
        decodedStrings[13] = decryptString("", "", ivBytes);
        decodedStrings[14] = decryptString("", "", ivBytes);
        decodedStrings[15] = decryptString("", "", ivBytes);
        decodedStrings[16] = decryptString("", "", ivBytes);
        decodedStrings[17] = decryptString("", "", ivBytes);
        decodedStrings[18] = decryptString("", "", ivBytes);
        decodedStrings[19] = decryptString("", "", ivBytes);
    }

    public static void initIvBytes() {
        // Sixteen bytes match the AES block size that the IV must have.
        ivBytes = new byte[16];
        ivBytes[0] = 123;
        ivBytes[1] = -111;
        ivBytes[2] = -73;
        ivBytes[3] = -122;
        ivBytes[4] = 19;
        ivBytes[5] = 124;
        ivBytes[6] = 116;
        ivBytes[7] = -118;
        ivBytes[8] = -68;
        ivBytes[9] = 106;
        ivBytes[10] = -47;
        ivBytes[11] = 76;
        ivBytes[12] = -87;
        ivBytes[13] = 76;
        ivBytes[14] = -73;
        ivBytes[15] = 73;
    }

    // the first 16 decoded bytes are the salt, the rest is the ciphertext
    @SneakyThrows
    public static String decryptString(String data, String password, byte[] iv) {
        // The decoded bytes split into salt and ciphertext. Input shorter than 16 bytes makes
        // raw.length - 16 negative, so the array allocation throws.
        byte[] raw = Base64.getDecoder().decode(data);

        byte[] salt = new byte[16];

        byte[] textBytes = new byte[raw.length - 16];
        System.arraycopy(raw, 0, salt, 0, 16);


        System.arraycopy(raw, 16, textBytes, 0, raw.length - 16);

        // 1408 iterations with a 256-bit length derive a 32-byte key, which gives AES-256.
        PBEKeySpec ks = new PBEKeySpec(password.toCharArray(), salt, 1408, 256);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("");
        byte[] keyBytes = factory.generateSecret(ks).getEncoded();
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("");
        // The caller's IV must be 16 bytes, and the same salt, password and IV used to encrypt are
        // needed to recover the text.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

        byte[] ptBytes = cipher.doFinal(textBytes);

        // @SneakyThrows rethrows checked failures, such as bad padding or an unknown charset,
        // without the method declaring them.
        return new String(ptBytes, "");
    }
}
