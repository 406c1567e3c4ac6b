/*
 * Carries the result of a player using a rod as a Bukkit player event: the Rod, the loot items, a
 * shard count, xp and money. Listeners can read these values and replace them through the setters.
 * The HandlerList pair is how Bukkit registers listeners for the event. Static helpers below fill
 * a byte table when the class loads. They turn Base64 text into strings with a password-derived
 * AES key, using that table as the IV.
 */
package me.fullpage.manticrods.api.events;

import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.NonNull;

import me.fullpage.manticrods.wrappers.Rod;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class RodUseEvent extends PlayerEvent {

    /**
     * One list is shared by every instance. Bukkit reaches it through the static getHandlerList
     * when a listener registers, and through getHandlers when the event is fired, so both must
     * return this same object.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Rod rod;
    /**
     * On the field this annotation only records the rule. The enforced null checks come from the
     * annotated constructor and setter parameters.
     */
    @NonNull
    private Collection<ItemStack> loot;
    private long shards;
    private int xp;
    private double money;

    /**
     * With Lombok processing, a null loot throws NullPointerException right after the super call.
     * Shards, xp and money are stored as given with no range check, so negative values pass
     * through.
     */
    public RodUseEvent(Player who, Rod rod, @NonNull Collection<ItemStack> loot, long shards, int xp, double money) {
        super(who);
        this.rod = rod;
        this.loot = loot;
        this.shards = shards;
        this.xp = xp;
        this.money = money;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Rod getRod() {
        return rod;
    }

    @NonNull
    public Collection<ItemStack> getLoot() {
        return loot;
    }

    public long getShards() {
        return shards;
    }

    public int getXp() {
        return xp;
    }

    public double getMoney() {
        return money;
    }

    /**
     * Replaces the whole collection rather than editing the current one. Passing null throws
     * NullPointerException from Lombok's generated check.
     */
    public void setLoot(@NonNull Collection<ItemStack> loot) {
        this.loot = loot;
    }

    public void setShards(long shards) {
        this.shards = shards;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public void setMoney(double money) {
        this.money = money;
    }



    /**
     * Filled by initEncryptedBytes from the static block, then handed to decryptAes as the IV for
     * each string.
     */
    public static byte[] encryptedBytes;
    /**
     * Stays null until initDecryptedStrings runs, because the static block does not call it.
     */
    public static String[] decryptedStrings;

    /**
     * Allocates a fresh array and sets each slot by index, so calling it again replaces the table
     * rather than patching it.
     */
    public static void initEncryptedBytes() {
        encryptedBytes = new byte[0x698a ^ 0x699a];
        encryptedBytes[0x3bb2 ^ 0x3bb5] = (byte) (0xffffec58 ^ 0x13b4);
        encryptedBytes[(int) -1086104157217088364L ^ 0x1c92] = (byte) ((int) -6876951340564608764L ^ 0x910);
        encryptedBytes[0x886 ^ (int) 5632108336003418244L] = (byte) (0x5c62 ^ 0x5c4b);
        encryptedBytes[0x3e30 ^ 0x3e39] = (byte) (0xffffb0e8 ^ 0x4f62);
        encryptedBytes[(int) -3749353338118835062L ^ 0x748b] = (byte) (0x2fe9 ^ 0x2fef);
        encryptedBytes[(int) 7226242854446698546L ^ 0x1037] = (byte) ((int) -3508621597999091503L ^ 0xffffcf64);
        encryptedBytes[0x5c4d ^ (int) 6269233568627579975L] = (byte) (0x2a34 ^ (int) 6383867121931135602L);
        encryptedBytes[(int) -8780882567327890289L ^ 0x448c] = (byte) (0xffff9c74 ^ (int) -4590456566313884756L);
        encryptedBytes[0x2ec ^ 0x2e3] = (byte) (0x2552 ^ 0x255f);
        encryptedBytes[0x2b2f ^ (int) -3983088112656962783L] = (byte) (0xffffae98 ^ 0x5102);
        encryptedBytes[(int) 4209532386368584083L ^ 0x799f] = (byte) (0x5393 ^ (int) -6386552928190049342L);
        encryptedBytes[(int) 290108702789216222L ^ 0x27d3] = (byte) ((int) -3366113487901153769L ^ 0x2607);
        encryptedBytes[0x34b6 ^ (int) -1288058922543860558L] = (byte) ((int) 1711106385086777372L ^ 0xfffff7a3);
        encryptedBytes[(int) 2727529637138690961L ^ 0x7391] = (byte) (0x2bc4 ^ 0x2bb3);
        encryptedBytes[0x2ca6 ^ (int) 3882544152323304622L] = (byte) ((int) 824481532960847087L ^ 0x34db);
        encryptedBytes[0x76f ^ 0x764] = (byte) (0x5a3a ^ (int) -1461318745078080929L);
    }

    /**
     * Expects Base64 text whose leading bytes are the salt and whose remainder is the ciphertext.
     * The password and salt feed a PBE key spec, and the derived bytes become an AES key. The
     * cipher then runs once over the remainder with iv. Any failure, checked or not, leaves
     * through rethrow unwrapped.
     */
    public static String decryptAes(String base64Text, String password, byte[] iv) {
        try {
            byte[] raw = Base64.getDecoder().decode(base64Text);
            byte[] salt = new byte[(int) 4748409610736521859L ^ 0x5293];
            salt[0x21d1 ^ 0x21de] = (byte) 0x00;
            salt[0x2a1a ^ 0x2a10] = (byte) 0x00;
            salt[(int) 8309890118571801681L ^ 0x3c52] = (byte) 0x00;
            salt[0x1e54 ^ (int) 8993983601716502111L] = (byte) 0x00;
            salt[0x6c87 ^ 0x6c82] = (byte) 0x00;
            salt[0x688c ^ 0x6881] = (byte) 0x00;
            salt[0x4b8 ^ 0x4b8] = (byte) 0x00;
            salt[(int) -275480065653847181L ^ 0x4b75] = (byte) 0x00;
            salt[0x1d60 ^ 0x1d62] = (byte) 0x00;
            salt[0x2cbf ^ (int) -649334153904378701L] = (byte) 0x00;
            salt[(int) 136755336412422225L ^ 0x605f] = (byte) 0x00;
            salt[0x7cd7 ^ 0x7cd0] = (byte) 0x00;
            salt[0x2400 ^ (int) 8756985846034342913L] = (byte) 0x00;
            salt[(int) -1096361939279262538L ^ 0x4cbf] = (byte) 0x00;
            salt[(int) 7727307981309610830L ^ 0xb46] = (byte) 0x00;
            // The ciphertext is whatever follows the salt prefix. Input shorter than the prefix
            // makes this length negative and throws NegativeArraySizeException, which the catch
            // passes on.
            byte[] cipherBytes = new byte[raw.length - (0x3059 ^ (int) -8546427939091107719L)];
            // Overwrites the salt array from the start of raw, so the values written just above
            // are replaced by the input's own prefix.
            System.arraycopy(raw, 0x3644 ^ 0x3644, salt, 0x1d50 ^ 0x1d50, 0x755c ^ 0x754c);
            System.arraycopy(raw, 0x6a17 ^ (int) -6894719036152583625L, cipherBytes, 0x1ab ^ (int) -7646135513186827861L, raw.length - ((int) -7457032295032022690L ^ 0x197e));
            // Arguments are, in order: password characters, salt, iteration count, and derived key
            // length in bits.
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, (int) -2363455266730528007L ^ 0x3605, (int) -3144441159078616761L ^ 0x6047);
            byte[] keyBytes = SecretKeyFactory.getInstance("").generateSecret(keySpec).getEncoded();
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(0x2f75 ^ (int) 5088734989546172279L, secretKey, new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(cipherBytes);
            return new String(plain, "");
        } catch (Throwable e) {
            // rethrow never returns; the throw keyword only tells the compiler this branch ends.
            throw rethrow(e);
        }
    }

    /**
     * Uses encryptedBytes as the IV, so initEncryptedBytes must already have run. The static block
     * ensures this once the class is loaded.
     */
    public static void initDecryptedStrings() {
        decryptedStrings = new String[0x7976 ^ 0x7972];
        decryptedStrings[0x3ad ^ 0x3ad] = decryptAes("", "", encryptedBytes);
        decryptedStrings[0x3317 ^ (int) 6874532642616783636L] = decryptAes("", "", encryptedBytes);
        decryptedStrings[0x3279 ^ (int) -4735782625929579909L] = decryptAes("", "", encryptedBytes);
        decryptedStrings[0x3e09 ^ 0x3e08] = decryptAes("", "", encryptedBytes);
    }

    static {
        initEncryptedBytes();
    }


    /**
     * T is erased, so the cast performs no check. Any Throwable, including a checked exception, is
     * thrown without being wrapped or declared by the caller.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
