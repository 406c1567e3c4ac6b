/*
 * Intercepts player commands that start with "/upgrade" and, when the player holds a valid rod,
 * opens the upgrades menu in place of the command. The class also holds a 16-byte array, built in
 * its static initializer, that is passed as the AES IV to decryptString. decryptString derives a
 * key from a password and salt and then decrypts Base64 input. initDecryptedStrings fills
 * decryptedStrings through it, so that array stays null until that method runs.
 */
package me.fullpage.manticrods.listeners;

import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticrods.data.Upgrades;
import me.fullpage.manticrods.wrappers.Rod;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class UpgradeListener implements Listener {
    /**
     * Runs at HIGHEST priority and is skipped when an earlier handler has already cancelled the
     * event.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPreProcessCommand(PlayerCommandPreprocessEvent event) {
        String message = event.getMessage();
        if (message != null) {
            // Prefix match on the lower-cased text, so "/UPGRADE" and "/upgrade 5" both match, as
            // does any longer command that begins with these letters.
            if (message.toLowerCase().startsWith("/upgrade")) {
                Rod rod = new Rod(event.getPlayer().getItemInHand());
                // The command is cancelled only here, so it reaches normal command handling when
                // the held item is not a valid rod.
                if (rod.isValid()) {
                    Upgrades.open(event.getPlayer());
                    event.setCancelled(true);
                }
            }
        }
    }
    public static byte[] cipherData;
    static {
        initCipherData();
    }

    public static void initCipherData() {
        // Each index from 0 to 15 is assigned exactly once, so all 16 bytes are set; 16 bytes is
        // the AES block size that the IV must have.
        cipherData = new byte[16];
        cipherData[2] = (byte)247;
        cipherData[14] = (byte)182;
        cipherData[5] = (byte)245;
        cipherData[0] = (byte)169;
        cipherData[3] = (byte)232;
        cipherData[11] = (byte)85;
        cipherData[13] = (byte)82;
        cipherData[10] = (byte)169;
        cipherData[1] = (byte)143;
        cipherData[7] = (byte)217;
        cipherData[8] = (byte)27;
        cipherData[6] = (byte)213;
        cipherData[9] = (byte)22;
        cipherData[4] = (byte)34;
        cipherData[15] = (byte)9;
        cipherData[12] = (byte)4;
    }


    public static String[] decryptedStrings;
    // The decoded data holds a 16-byte salt, 16 skipped bytes and then the AES ciphertext.
    public static String decryptString(String toDecrypt, String password, byte[] iv) {
        try {
            byte[] data = Base64.getDecoder().decode(toDecrypt);
            // filled from the start of the decoded data below
            byte[] salt = new byte[16];
            // Input shorter than 32 decoded bytes gives a negative length here, and the catch
            // below rethrows that exception; with 48 decoded bytes, rawData gets the last 16.
            byte[] rawData = new byte[data.length - 32];
            System.arraycopy(data, 0, salt, 0, 16);
            System.arraycopy(data, 32, rawData, 0, data.length - 32);
            // Key derivation uses 1331 iterations and a 256-bit key, whose encoded bytes become
            // the AES key on the next lines.
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1331, 256);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            SecretKey secretKey = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(rawData);
            return new String(decrypted, "");
        } catch (Throwable t) {
            // Rethrows the original throwable, checked ones included, without wrapping it; the
            // generic cast lets it pass the compiler as unchecked.
            throw sneakyThrow(t);
        }
    }

    public static void initDecryptedStrings() {
        decryptedStrings = new String[2];
        decryptedStrings[1] = decryptString("", "", cipherData);
        decryptedStrings[0] = decryptString("", "", cipherData);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
