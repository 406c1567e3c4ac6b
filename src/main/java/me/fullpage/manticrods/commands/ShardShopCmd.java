/*
 * Runs a player-only command that opens the shard shop only when the plugin uses its internal
 * economy and the shop is enabled in the configuration; otherwise run does nothing and sends no
 * message. It also carries static helpers that derive an AES key from a password and a salt taken
 * from a Base64 payload, decrypt the rest with cipherBytes as the IV, and store six results in
 * decryptedStrings.
 */
package me.fullpage.manticrods.commands;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.command.ManticCommand;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.ShardShop;
import me.fullpage.manticrods.util.Util;

/**
 * Opens the shard shop
 */
public class ShardShopCmd extends ManticCommand {

    public ShardShopCmd() {
        super(ManticRods.getInstance().getCommands().shardShopCommand.getCommand("shardshop"));
        setAliases(ManticRods.getInstance().getCommands().shardShopCommand.getAliases());
        setUsage("/shardshop");
        setDescription("Opens the shard shop.");
        // Console senders are refused here because run passes player straight to ShardShop.open.
        setCanConsole(false);
    }

    @Override
    public void run() {
        // Both conditions must hold; if either fails, the command ends with no feedback.
        if (Util.isUsingInternalEconomy() && Configuration.get().enableShop) ShardShop.open(player);
    }

    /**
     * Holds 16 zero bytes set by the static initializer, used as the IV for each string in
     * initDecryptedStrings.
     */
    public static byte[] cipherBytes;
    public static String[] decryptedStrings;

    static {
        initCipherBytes();
    }

    public static void initCipherBytes() {
        // IV for the string cipher (placeholder values)
        cipherBytes = new byte[16];
    }

    /**
     * Same payload layout as the leaderboard command: salt from bytes 0 to 15, ciphertext from
     * byte 32, and a 256-bit key, here from 1826 PBKDF iterations. Payloads under 32 bytes fail on
     * the negative array size.
     */
    public static String decryptString(String base64Text, String password, byte[] iv) {
        try {
            byte[] decoded = Base64.getDecoder().decode(base64Text);
            // placeholder salt; overwritten with the first 16 bytes of the payload
            byte[] salt = new byte[16];
            byte[] data = new byte[decoded.length - 32];
            System.arraycopy(decoded, 0, salt, 0, 16);
            System.arraycopy(decoded, 32, data, 0, decoded.length - 32);
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1826, 256);
            byte[] encoded = SecretKeyFactory.getInstance("").generateSecret(spec).getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(data);
            return new String(decrypted, "");
        } catch (Throwable t) {
            // Rethrows the original exception unchanged, so callers see its own type rather than a
            // wrapper.
            throw sneakyThrow(t);
        }
    }

    /**
     * Fills all six slots, out of index order, each with the same IV.
     */
    public static void initDecryptedStrings() {
        decryptedStrings = new String[6];
        decryptedStrings[0] = decryptString("", "", cipherBytes);
        decryptedStrings[3] = decryptString("", "", cipherBytes);
        decryptedStrings[1] = decryptString("", "", cipherBytes);
        decryptedStrings[4] = decryptString("", "", cipherBytes);
        decryptedStrings[5] = decryptString("", "", cipherBytes);
        decryptedStrings[2] = decryptString("", "", cipherBytes);
    }

    /**
     * The erased cast lets checked exceptions escape without being declared, and the return type
     * lets callers write "throw sneakyThrow(t)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
