/*
 * Keeps the configured enchant list, which starts with nine defaults, and an id-keyed map used for
 * all lookups. Each apply rebuilds the map from the list, moves legacy holding-potion settings
 * into their current fields, shortens three-part potion entries to two parts, and recomputes the
 * static ANY_POTION_EFFECTS flag. It saves only if one of those steps changed something. The
 * constructor publishes the instance, so get() returns null before one is built and returns the
 * latest one after.
 */
package me.fullpage.manticrods.data;

import de.exlll.configlib.annotation.ElementType;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.settings.Settings;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.enchants.AutosellEnchant;
import me.fullpage.manticrods.enchants.DropBoosterEnchant;
import me.fullpage.manticrods.enchants.EXPFinderEnchant;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.enchants.HasteEnchant;
import me.fullpage.manticrods.enchants.KeyFinderEnchant;
import me.fullpage.manticrods.enchants.MoneyFinderEnchant;
import me.fullpage.manticrods.enchants.ShardFinder;
import me.fullpage.manticrods.enchants.SpawnerFinderEnchant;
import me.fullpage.manticrods.enchants.TimeBooster;

import org.bukkit.plugin.Plugin;

public class Enchants extends Settings<Enchants> {
    private static Enchants instance;

    public static Enchants get() {
        return instance;
    }

    @ElementType(Enchant.class)
    private List<Enchant> enchants = getDefaults();
    public boolean useLegacyChances = false;

    /**
     * Not serialized and null until apply runs, so register, getEnchant, getEnchants and reset
     * throw NullPointerException before the first apply.
     */
    private transient HashMap<String, Enchant> enchantMap;

    public static boolean ANY_POTION_EFFECTS = false;

    public static byte[] encryptedData;
    static {
        initEncryptedData();
    }

    public static String[] decryptedStrings;

    public Enchants(Plugin plugin) {
        instance = this;
    }

    @Override
    protected Enchants apply(Enchants that) {
        super.apply(that);

        // A new map on each apply drops entries added earlier through register; for duplicate ids,
        // the enchant later in the list wins.
        enchantMap = new HashMap<>();
        boolean save = false;
        // Cleared before the loop so the flag reflects only the current list.
        ANY_POTION_EFFECTS = false;

        for (Enchant enchant : enchants) {
            if (enchant == null) continue;

            enchantMap.put(enchant.getId(), enchant);

            // migrate legacy holding potion settings
            if (!Utils.isNullOrEmpty(enchant.getHoldingPotionsOld())) {
                enchant.setHoldingPotions(enchant.getHoldingPotionsOld());
                enchant.setHoldingPotionsOld(null);
                save = true;
            }
            if (enchant.getHoldingPotionsAmplifierIncreasePerLevelOld() != null) {
                enchant.setHoldingPotionsAmplifierIncreasePerLevel(enchant.getHoldingPotionsAmplifierIncreasePerLevelOld());
                enchant.setHoldingPotionsAmplifierIncreasePerLevelOld(null);
                save = true;
            }
            {
                // An entry with exactly three colon-separated parts keeps its first and third:
                // "SPEED:1:2" becomes "SPEED:2". Other entries stay as they are and null entries
                // are dropped.
                List<String> correctedHoldingPotion = new ArrayList<>();
                for (String holdingPotion : enchant.getHoldingPotions()) {
                    if (holdingPotion == null) continue;
                    if (holdingPotion.split(":").length == 3) {
                        String[] split = holdingPotion.split(":");
                        correctedHoldingPotion.add(split[0] + ":" + split[2]);
                        save = true;
                    } else {
                        correctedHoldingPotion.add(holdingPotion);
                    }
                }

                // An empty result is stored as null rather than as an empty list.
                enchant.setHoldingPotions(correctedHoldingPotion.isEmpty() ? null : correctedHoldingPotion);
            }
            if (!Utils.isNullOrEmpty(enchant.getHoldingPotions())) {
                ANY_POTION_EFFECTS = true;
            }
        }

        // Writing only after a change keeps an unchanged config from being rewritten on every
        // load.
        if (save) {
            save();
        }

        return this;
    }

    private List<Enchant> getDefaults() {
        enchants = new ArrayList<>();
        enchants.add(new ShardFinder());
        enchants.add(new KeyFinderEnchant());
        enchants.add(new SpawnerFinderEnchant());
        enchants.add(new DropBoosterEnchant());
        enchants.add(new AutosellEnchant());
        enchants.add(new MoneyFinderEnchant());
        enchants.add(new EXPFinderEnchant());
        enchants.add(new HasteEnchant());
        enchants.add(new TimeBooster());
        return enchants;
    }

    public void register(Enchant enchant) {
        // Replaces any map entry with the same id; the list is untouched, so the enchant is not
        // saved and is gone after the next apply.
        enchantMap.put(enchant.getId(), enchant);
    }

    public void register(Enchant ... enchants) {
        for (Enchant enchant : enchants) {
            register(enchant);
        }
    }

    public Enchant getEnchant(String id) {
        return enchantMap.get(id);
    }

    public Collection<Enchant> getEnchants() {
        // Read-only view backed by the map, so later register or reset calls show through it.
        return Collections.unmodifiableCollection(enchantMap.values());
    }

    public void reset() {
        // Clears only the map; the list is kept and the next apply refills the map.
        enchantMap.clear();
    }

    public static void initEncryptedData() {
        // IV used by decryptAes
        encryptedData = new byte[16];
    }

    /**
     * Decoded bytes 0-15 are the salt, bytes 16-31 are skipped, and the rest is ciphertext; under
     * 32 bytes fails with a negative array size. The key is derived with 1024 iterations at 256
     * bits, and any failure is rethrown unchecked.
     */
    public static String decryptAes(String decryptText, String key, byte[] iv) {
        try {
            byte[] decodedCombined = Base64.getDecoder().decode(decryptText);
            byte[] salt = new byte[16];
            byte[] encrypted = new byte[decodedCombined.length - 32];
            System.arraycopy(decodedCombined, 0, salt, 0, 16);
            System.arraycopy(decodedCombined, 32, encrypted, 0, decodedCombined.length - 32);
            PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, 1024, 256);
            byte[] keyBytes = SecretKeyFactory.getInstance("").generateSecret(keySpec).getEncoded();
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, "");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Slots are filled in the order 1, 4, 3, 5, 2, 0; a failure leaves every slot not yet reached
     * null.
     */
    public static void decryptStrings() {
        decryptedStrings = new String[6];
        decryptedStrings[1] = decryptAes("", "", encryptedData);
        decryptedStrings[4] = decryptAes("", "", encryptedData);
        decryptedStrings[3] = decryptAes("", "", encryptedData);
        decryptedStrings[5] = decryptAes("", "", encryptedData);
        decryptedStrings[2] = decryptAes("", "", encryptedData);
        decryptedStrings[0] = decryptAes("", "", encryptedData);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so the original throwable escapes
        // without a throws clause.
        throw (T) thrown;
    }
}
