/*
 * Registers a command that makes a named online player solve a captcha. run checks the argument
 * count, looks the name up through Bukkit and opens a CaptchaInventory for that player. Otherwise
 * it replies with a usage line or the invalid-player message. The class also keeps its own static
 * byte table and AES string helper, built and used as in the event class, with six decryptAes
 * calls filling decryptedStrings.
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
import me.fullpage.manticrods.inventories.CaptchaInventory;
import me.fullpage.manticrods.util.Permissions;
import me.fullpage.manticrods.util.Util;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CaptchaCmd extends ManticCommand {

    /**
     * The name and aliases are read from the plugin's captchaCommand settings, so changing them
     * there renames the command. The FORCE_CAPTCHA permission is handed to the base command.
     */
    public CaptchaCmd() {
        super(ManticRods.getInstance().getCommands().captchaCommand.getCommand("captcha"), Permissions.FORCE_CAPTCHA.getPerm());
        setAliases(ManticRods.getInstance().getCommands().captchaCommand.getAliases());
        setDescription("Make a player solve a captcha.");
    }

    @Override
    public void run() {
        // Too few arguments end the command with a usage line before any lookup happens.
        if (args.length < (0x3145 ^ 0x3144)) {
            sendMessage(Util.addPrefix("&cUsage: /captcha <player>"));
            return;
        }
        // The lookup is by name from the first argument; any further arguments are ignored.
        OfflinePlayer player = Bukkit.getOfflinePlayer(args[0x6983 ^ 0x6983]);
        // Offline or unknown names fall through to the invalid-player message. The cast below
        // relies on this online check.
        if (player != null && player.isOnline()) {
            Player target = (Player) player;
            // A new inventory is built on each run, so repeating the command opens a fresh
            // captcha.
            CaptchaInventory captcha = new CaptchaInventory(target);
            captcha.open();
        } else {
            sendMessage(Util.addPrefix(ManticRods.getInstance().getMessages().invalidPlayer));
        }
    }

    /**
     * Static table built when the class loads and given to decryptAes as the IV.
     */
    public static byte[] encryptedBytes;
    public static String[] decryptedStrings;

    /**
     * Builds a new array and assigns each slot by index, so repeated calls replace the whole
     * table.
     */
    public static void initEncryptedBytes() {
        encryptedBytes = new byte[0xdaa ^ (int) 2481174135560998330L];
        encryptedBytes[0x2536 ^ 0x2533] = (byte) ((int) 1535608858821542701L ^ 0xffffbcdf);
        encryptedBytes[0x7e38 ^ (int) 4600383154857999926L] = (byte) (0x351f ^ (int) 3261048924164601098L);
        encryptedBytes[0x1209 ^ 0x120a] = (byte) (0xffffe40a ^ (int) -2481152948487316520L);
        encryptedBytes[0x38de ^ (int) -5958891764533151535L] = (byte) (0xffffd877 ^ 0x27fc);
        encryptedBytes[0x3063 ^ 0x3063] = (byte) (0xfffffbc2 ^ 0x477);
        encryptedBytes[(int) 7987924642620781110L ^ 0x3231] = (byte) (0xffffdf51 ^ (int) -9096339827795681114L);
        encryptedBytes[0x2ed5 ^ 0x2edf] = (byte) (0x2439 ^ 0x2456);
        encryptedBytes[0x22fb ^ (int) 5641692521164710655L] = (byte) (0x361c ^ (int) 3968904614522140169L);
        encryptedBytes[0x3910 ^ 0x391b] = (byte) ((int) -1219897516678433723L ^ 0x3474);
        encryptedBytes[(int) -8830159882461095517L ^ 0x59aa] = (byte) (0xffffd7ba ^ (int) 3449030945401743407L);
        encryptedBytes[0x3809 ^ 0x3804] = (byte) (0x750b ^ (int) 2727702144500135269L);
        encryptedBytes[0x50ca ^ (int) -5290634667622379317L] = (byte) (0x3fa3 ^ 0x3fe9);
        encryptedBytes[0x6adc ^ 0x6ade] = (byte) (0x2e78 ^ 0x2e22);
        encryptedBytes[0x627d ^ 0x627b] = (byte) (0x1e62 ^ (int) -3441793891148227062L);
        encryptedBytes[0x190b ^ 0x1907] = (byte) ((int) 3548386256356398379L ^ 0x555f);
        encryptedBytes[(int) 831603336061943474L ^ 0x7eba] = (byte) (0xffffb49b ^ (int) 2493085273873730400L);
    }

    /**
     * Splits the decoded input into a leading salt and trailing ciphertext, and derives key bytes
     * from the password and salt. Those bytes are wrapped as an AES key and the cipher runs once
     * with iv. Exceptions pass through rethrow unwrapped.
     */
    public static String decryptAes(String base64Text, String password, byte[] iv) {
        try {
            byte[] raw = Base64.getDecoder().decode(base64Text);
            byte[] salt = new byte[(int) -4233611334534529185L ^ 0x7f4f];
            salt[(int) -4164925246874294528L ^ 0x670e] = (byte) 0x00;
            salt[0x6e72 ^ (int) 6664257447600877182L] = (byte) 0x00;
            salt[0x2406 ^ 0x2400] = (byte) 0x00;
            salt[0x7918 ^ 0x7918] = (byte) 0x00;
            salt[0x1a75 ^ 0x1a78] = (byte) 0x00;
            salt[(int) 3946995831726412425L ^ 0x128a] = (byte) 0x00;
            salt[0x201d ^ (int) -3180941092535132138L] = (byte) 0x00;
            salt[(int) 1650373941203598193L ^ 0x7b70] = (byte) 0x00;
            salt[0x7dc3 ^ (int) -933820250581860922L] = (byte) 0x00;
            salt[(int) 6405145571031545409L ^ 0x764e] = (byte) 0x00;
            salt[0x6c72 ^ 0x6c75] = (byte) 0x00;
            salt[(int) 2822361217954223904L ^ 0x1728] = (byte) 0x00;
            salt[0x3e9a ^ (int) 976144773872107152L] = (byte) 0x00;
            salt[0x6697 ^ 0x6695] = (byte) 0x00;
            salt[0x255c ^ (int) -756065199311542955L] = (byte) 0x00;
            // The length is the input minus the salt prefix; input that is too short gives a
            // negative size and throws.
            byte[] cipherBytes = new byte[raw.length - (0x28b5 ^ (int) 7650161903292917909L)];
            // The salt comes from the front of the decoded bytes, replacing the values set just
            // above.
            System.arraycopy(raw, 0x6a95 ^ (int) -171982512145274219L, salt, 0x1cb8 ^ (int) 2399427567749700792L, (int) 8336639754711863460L ^ 0x10b4);
            System.arraycopy(raw, 0x58a3 ^ (int) 6518011637918619779L, cipherBytes, 0x854 ^ (int) -66365207592564652L, raw.length - ((int) 2468169700438208615L ^ 0x7047));
            // Arguments are, in order: password characters, salt, iteration count, and key length
            // in bits.
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 0x1b00 ^ (int) 1734642419321806686L, (int) -2782869590667947944L ^ 0x1158);
            byte[] keyBytes = SecretKeyFactory.getInstance("").generateSecret(keySpec).getEncoded();
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(0x534 ^ (int) -3742290036767324874L, secretKey, new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(cipherBytes);
            return new String(plain, "");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Needs encryptedBytes already set, which the static block ensures. The six results go into
     * separate slots of a new array.
     */
    public static void initDecryptedStrings() {
        decryptedStrings = new String[0x506e ^ (int) -1276453731931500440L];
        decryptedStrings[0x228d ^ (int) 7950488565207540364L] = decryptAes("", "", encryptedBytes);
        decryptedStrings[0x6328 ^ (int) -3135096332444736725L] = decryptAes("", "", encryptedBytes);
        decryptedStrings[0x65a2 ^ 0x65a6] = decryptAes("", "", encryptedBytes);
        decryptedStrings[0x63dd ^ 0x63df] = decryptAes("", "", encryptedBytes);
        decryptedStrings[0x5f92 ^ 0x5f97] = decryptAes("", "", encryptedBytes);
        decryptedStrings[0x729a ^ (int) 3683095779586634394L] = decryptAes("", "", encryptedBytes);
    }

    static {
        initEncryptedBytes();
    }


    /**
     * Because T is erased, the cast is unchecked and checked exceptions escape without a throws
     * clause. The return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
