/*
 * Periodically pays every tracked player the money they are owed and, for online players,
 * announces the amount by action bar and chat as the configuration allows. The constructor
 * schedules run on the main thread. run reads and clears each player's owed amount before passing
 * it to the plugin's giveMoney. The class also builds a 16-byte IV in its static initializer and
 * has a decryptString helper that derives an AES key from a password and salt.
 * initDecryptedStrings fills the ten-entry decryptedStrings with it, and that array stays null
 * until then.
 */
package me.fullpage.manticrods.tasks;

import java.security.spec.KeySpec;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.nmslib.plugin.NMSLib;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.ActionBar;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.wrappers.MPlayer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PayoutTask extends BukkitRunnable {
    private final Plugin plugin;

    public PayoutTask(Plugin plugin) {
        this.plugin = plugin;
        // Delay and period are both sellTimer times 20 ticks, that is, sellTimer seconds; with
        // sellTimer 300 the first payout comes after 6000 ticks and then repeats at that interval.
        // The 20L makes the product a long.
        runTaskTimer(plugin, ManticRods.getInstance().getConfiguration().sellTimer * 20L, ManticRods.getInstance().getConfiguration().sellTimer * 20L);
    }

    @Override
    public void run() {
        for (MPlayer mPlayer : MPlayers.get().getAll()) {
            UUID uuid = mPlayer.getUuid();
            // The amount is kept in this local because the next lines clear the stored value and
            // the messages still need it.
            Double owed = mPlayer.getMoneyOwed();
            // Players owed nothing are skipped and get no message.
            if (owed > 0) {
                mPlayer.setMoneyOwed(null);
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
                // Payment goes through the OfflinePlayer, so players who are not online are paid
                // too; only the messages below need them online.
                ManticRods.getInstance().giveMoney(offlinePlayer, owed);
                if (offlinePlayer.isOnline()) {
                    Player player = offlinePlayer.getPlayer();
                    // An online player whose Player object is null is passed over for messages
                    // only, since the payment has already been made.
                    if (player == null) continue;
                    if (ManticRods.getInstance().getConfiguration().sendSellActionBarMessages
                            && !Utils.isNullOrEmpty(Messages.get().moneyReceivedActionBar)) {
                        // The template is colour-parsed by Txt.parse before %amount% is replaced
                        // with the formatted balance.
                        String toSend = Txt.parse(Messages.get().moneyReceivedActionBar)
                                .replace("%amount%", Utils.formatBalance(owed));
                        try {
                            NMSLib.getNmsHandler().sendActionBar(player, toSend);
                        } catch (IllegalStateException | NoSuchMethodError ex) {
                            plugin.getLogger().severe("Could not send the action bar to " + player.getName() + " through the NMS handler.");
                            plugin.getLogger().severe("Falling back to ManticLib's ActionBar.");
                            ActionBar.sendActionBar(player, toSend);
                        }
                    }

                    // The chat message is sent independently of the action bar, under its own flag
                    // and template, and without the Txt.parse step used above.
                    if (ManticRods.getInstance().getConfiguration().sendSellChatMessages
                            && !Utils.isNullOrEmpty(Messages.get().moneyReceivedChat)) {
                        mPlayer.sendMessage(Messages.get().moneyReceivedChat
                                .replace("%amount%", Utils.formatBalance(owed)));
                    }
                }
            }
        }
    }
    public static byte[] cipherData;
    static {
        initCipherData();
    }

    /**
     * Each index from 0 to 15 is assigned exactly once, filling all 16 bytes the IV needs.
     */
    public static void initCipherData() {
        cipherData = new byte[16];
        cipherData[15] = (byte)69;
        cipherData[4] = (byte)9;
        cipherData[1] = (byte)157;
        cipherData[9] = (byte)88;
        cipherData[7] = (byte)5;
        cipherData[13] = (byte)12;
        cipherData[3] = (byte)182;
        cipherData[6] = (byte)221;
        cipherData[2] = (byte)12;
        cipherData[10] = (byte)20;
        cipherData[12] = (byte)206;
        cipherData[11] = (byte)18;
        cipherData[14] = (byte)17;
        cipherData[5] = (byte)87;
        cipherData[0] = (byte)65;
        cipherData[8] = (byte)89;
    }


    public static String[] decryptedStrings;
    // The decoded data holds a 16-byte salt, 16 skipped bytes and then the AES ciphertext.
    public static String decryptString(String toDecrypt, String password, byte[] iv) {
        try {
            byte[] data = Base64.getDecoder().decode(toDecrypt);
            // filled from the start of the decoded data below
            byte[] salt = new byte[16];
            // Fewer than 32 decoded bytes makes this length negative, and the catch below rethrows
            // that exception; with 64 decoded bytes, rawData gets the last 32.
            byte[] rawData = new byte[data.length - 32];
            System.arraycopy(data, 0, salt, 0, 16);
            System.arraycopy(data, 32, rawData, 0, data.length - 32);
            // Key derivation here uses 1932 iterations and a 256-bit key.
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1932, 256);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            SecretKey secretKey = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(rawData);
            return new String(decrypted, "");
        } catch (Throwable t) {
            // The original throwable propagates unwrapped; the generic cast lets checked
            // exceptions pass the compiler.
            throw sneakyThrow(t);
        }
    }

    public static void initDecryptedStrings() {
        // Indices 0 to 9 are each assigned exactly once.
        decryptedStrings = new String[10];
        decryptedStrings[3] = decryptString("", "", cipherData);
        decryptedStrings[1] = decryptString("", "", cipherData);
        decryptedStrings[5] = decryptString("", "", cipherData);
        decryptedStrings[9] = decryptString("", "", cipherData);
        decryptedStrings[6] = decryptString("", "", cipherData);
        decryptedStrings[2] = decryptString("", "", cipherData);
        decryptedStrings[8] = decryptString("", "", cipherData);
        decryptedStrings[4] = decryptString("", "", cipherData);
        decryptedStrings[7] = decryptString("", "", cipherData);
        decryptedStrings[0] = decryptString("", "", cipherData);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
