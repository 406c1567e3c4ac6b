/*
 * Defines the Haste enchant preset: id Haste, chance 1, no per-upgrade gain, levels 0 to 3, and a
 * FAST_DIGGING held potion whose amplifier rises by one per level. It also carries a static
 * 16-byte array, a four-slot string array and a helper. The helper derives an AES key from a
 * password and salt, then decrypts a Base64 payload using that array as the IV.
 */
package me.fullpage.manticrods.enchants;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.potion.PotionEffectType;

public class HasteEnchant extends Enchant {
public static byte[] encryptedBytes;
public static String[] decryptedStrings;
    static {
        // Runs on class load, so encryptedBytes is filled before any constructor or decrypt call;
        // initStrings is not invoked here.
        initBytes();
    }    public HasteEnchant() {
        super("Haste", 1D, 0D);
        this.setDefaultLevel(0);
        this.setMaxLevel(3);
        this.setHoldingPotionsAmplifierIncreasePerLevel(1);
        this.addHoldingPotion(PotionEffectType.FAST_DIGGING.getName() + ":0");
    }public static void initBytes() { encryptedBytes = new byte[16];encryptedBytes[0] = -14;encryptedBytes[1] = 56;encryptedBytes[2] = 126;encryptedBytes[3] = -96;encryptedBytes[4] = 126;encryptedBytes[5] = -120;encryptedBytes[6] = -92;encryptedBytes[7] = -51;encryptedBytes[8] = -63;encryptedBytes[9] = -114;encryptedBytes[10] = 58;encryptedBytes[11] = 14;encryptedBytes[12] = -56;encryptedBytes[13] = 20;encryptedBytes[14] = 72;encryptedBytes[15] = 27; }
/**
 * Bytes 16 to 31 of the decoded payload are skipped. A payload shorter than 32 bytes fails when
 * the ciphertext array is sized, and that error is rethrown.
 */
public static String decrypt(String encryptedMessage, String password, byte[] iv) {
        try {
            byte[] encryptedData = Base64.getDecoder().decode(encryptedMessage);

            byte[] salt = new byte[16];

            byte[] actualEncryptedData = new byte[encryptedData.length - 32];
            // The first 16 bytes of the payload are the salt, the ciphertext starts at offset 32
            System.arraycopy(encryptedData, 0, salt, 0, 16);
            System.arraycopy(encryptedData, 32, actualEncryptedData, 0, encryptedData.length - 32);

            // Key derivation uses 1317 iterations and a 256-bit output, which is then wrapped as
            // an AES key.
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1317, 256);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            byte[] key = factory.generateSecret(keySpec).getEncoded();
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));

            byte[] decryptedData = cipher.doFinal(actualEncryptedData);
            return new String(decryptedData, "");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * Fills all four slots out of index order, each using the same IV.
     */
    public static void initStrings() { decryptedStrings = new String[4];decryptedStrings[2] = decrypt("","", HasteEnchant.encryptedBytes);decryptedStrings[1] = decrypt("","", HasteEnchant.encryptedBytes);decryptedStrings[0] = decrypt("","", HasteEnchant.encryptedBytes);decryptedStrings[3] = decrypt("","", HasteEnchant.encryptedBytes); }

    // Rethrows the original throwable without wrapping it or declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable leaves unchanged.
        throw (T) thrown;
    }
}
