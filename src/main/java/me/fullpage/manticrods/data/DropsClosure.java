/*
 * Builds a default drop list from a Drops instance: one entry per fish item, then an
 * experience-bottle command drop and a named bone item. It also carries static helpers that derive
 * an AES key from a password and salt and fill a string table from Base64 input. The constructor
 * only reads the fish; the static table is filled only when decryptStrings is called.
 */
package me.fullpage.manticrods.data;

import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.string.Txt;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

class DropsClosure extends ArrayList<Drops.Drop> {
    /**
     * Source whose getFish() items are turned into entries when this list is constructed.
     */
    final Drops drops;

    public static byte[] encryptedData;
    static {
        initEncryptedData();
    }

    public static String[] decryptedStrings;

    DropsClosure(Drops drops) {
        super();
        this.drops = drops;

        // Each fish ItemStack gives one entry with its material and its durability widened from
        // short to int; the remaining fields are null or the same fixed values.
        for (ItemStack fish : this.drops.getFish()) {
            add(new Drops.Drop(null, null, null, fish.getType(), (int) fish.getDurability(), null, null, null, 1D, 0D, new ArrayList<>()));
        }

        // Command-only entry with no material, whose text holds %player% and %amount%
        // placeholders.
        add(new Drops.Drop(null, null, null, null, null, null, null, Txt.list("give %player% experience_bottle %amount%"), 1D, 0D, new ArrayList<>()));
        add(new Drops.Drop("&fOld Bone", Txt.list("&7Someone lost this a long time ago."), null, Material.BONE, null, 1, true, null, 1D, 15.5D, new ArrayList<>()));
    }

    /**
     * The 16-byte length matches the AES block size, which an IvParameterSpec for AES decryption
     * needs; the static initializer runs this before any decryptStrings call.
     */
    public static void initEncryptedData() {
        // IV used by decryptAes
        encryptedData = new byte[16];
    }

    /**
     * The decoded input is split into bytes 0-15 as salt, bytes 16-31 skipped, and the rest as
     * ciphertext; input under 32 decoded bytes gives a negative array size and fails. The key is
     * derived from the password chars and salt with 1593 iterations at 256 bits.
     */
    public static String decryptAes(String decryptText, String key, byte[] iv) {
        try {
            byte[] decodedCombined = Base64.getDecoder().decode(decryptText);
            byte[] salt = new byte[16];
            byte[] encrypted = new byte[decodedCombined.length - 32];
            System.arraycopy(decodedCombined, 0, salt, 0, 16);
            System.arraycopy(decodedCombined, 32, encrypted, 0, decodedCombined.length - 32);
            PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, 1593, 256);
            byte[] keyBytes = SecretKeyFactory.getInstance("").generateSecret(keySpec).getEncoded();
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, "");
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves unchanged through sneakyThrow, so the method
            // declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The array is created before the six calls in the order 3, 0, 4, 5, 2, 1, so a failing call
     * leaves every slot it did not reach null.
     */
    public static void decryptStrings() {
        decryptedStrings = new String[6];
        decryptedStrings[3] = decryptAes("", "", encryptedData);
        decryptedStrings[0] = decryptAes("", "", encryptedData);
        decryptedStrings[4] = decryptAes("", "", encryptedData);
        decryptedStrings[5] = decryptAes("", "", encryptedData);
        decryptedStrings[2] = decryptAes("", "", encryptedData);
        decryptedStrings[1] = decryptAes("", "", encryptedData);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so the compiler allows the throw, while
        // the original throwable is what is thrown at runtime.
        throw (T) thrown;
    }
}
