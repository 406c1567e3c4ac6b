/*
 * Holds one configurable menu entry and turns it into a KeyGuiItem keyed by a single character.
 * The plain fields come from configuration; build reads them to choose either a skull or a
 * material base, then adds lore, model data or damage, glow and name, and stores the result in
 * cached. At class load a static block fills a 16-byte IV. decrypt derives an AES key from a
 * password and a salt carried at the front of Base64 input, and initStrings fills the strings
 * array through it using that IV.
 */
package me.fullpage.manticrods.wrappers;

import de.exlll.configlib.annotation.ConfigurationElement;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.builders.ItemBuilder;
import me.fullpage.manticlib.gui.KeyGuiItem;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.ReflectionUtils;
import me.fullpage.manticlib.utils.SkullUtils;

import org.bukkit.Material;
import org.jetbrains.annotations.Nullable;

@ConfigurationElement
public class MenuItem {

    private String displayName = "";
    private String skull = "";
    private List<String> lore = Txt.list();
    private Boolean glow = false;
    private String material = "";
    private Integer durability = 0;
    private String key = "a";

    /**
     * Both are marked transient, so Java serialization skips them; build overwrites cached on
     * every call, while the parser field is never read inside this class.
     */
    private transient KeyGuiItem cached = null;
    private transient Parser parser = null;

    protected MenuItem() {
    }

    public KeyGuiItem build() {
        // Passing null means lore and name appear exactly as configured, even if a parser was
        // stored with setParser.
        return build(null);
    }

    public KeyGuiItem build(@Nullable Parser parser) {
        // A null or empty key yields no item; only the first character is used, so a key of "ab"
        // behaves like "a".
        if (key == null || key.length() < 1) {
            return null;
        }
        char keyChar = key.charAt(0);
        boolean base;
        ItemBuilder itemBuilder;
        // A non-blank skull takes priority over material; the trim makes a whitespace-only skull
        // count as blank.
        if (skull == null || skull.trim().isEmpty()) {
            Material mat = Material.matchMaterial(this.material);
            if (mat == null) {
                // An empty or unrecognised material name, such as the default "", gives no item
                // rather than a fallback.
                return null;
            }
            itemBuilder = ItemBuilder.from(mat);
            base = false;
        } else {
            itemBuilder = ItemBuilder.from(SkullUtils.getSkull(skull));
            base = true;
        }

        if (lore != null && !lore.isEmpty()) {
            // Parsed lines go into a fresh list, so the stored lore keeps its unparsed text for
            // later builds.
            List<String> parsed = new ArrayList<>();
            for (String s : lore) {
                parsed.add(parser != null ? parser.parse(s) : s);
            }
            itemBuilder.lore(parsed);
        }
        // Skull items never receive this value, and the default of 0 sets nothing; a positive
        // value becomes custom model data when supports(14) holds, and item damage otherwise.
        if (!base && durability != null && durability > 0) {
            if (ReflectionUtils.supports(14)) {
                itemBuilder.customModelData(durability);
            } else {
                itemBuilder.durability(durability);
            }
        }
        if (glow != null && glow) {
            itemBuilder.glow(true);
        }
        // An empty display name is still applied; only null leaves the builder's default name.
        if (displayName != null) {
            itemBuilder.name(parser != null ? parser.parse(displayName) : displayName);
        }
        return this.cached = new KeyGuiItem(itemBuilder, keyChar);
    }

    /**
     * Stores each argument as given without checks; build tolerates null lore, glow, durability,
     * key and display name.
     */
    public MenuItem(String displayName, String skull, List<String> lore, Boolean glow, String material, Integer durability, String key, KeyGuiItem cached, Parser parser) {
        this.displayName = displayName;
        this.skull = skull;
        this.lore = lore;
        this.glow = glow;
        this.material = material;
        this.durability = durability;
        this.key = key;
        this.cached = cached;
        this.parser = parser;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSkull(String skull) {
        this.skull = skull;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public void setGlow(Boolean glow) {
        this.glow = glow;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setDurability(Integer durability) {
        this.durability = durability;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCached(KeyGuiItem cached) {
        this.cached = cached;
    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSkull() {
        return skull;
    }

    public List<String> getLore() {
        return lore;
    }

    public Boolean getGlow() {
        return glow;
    }

    public String getMaterial() {
        return material;
    }

    public Integer getDurability() {
        return durability;
    }

    public String getKey() {
        return key;
    }

    public KeyGuiItem getCached() {
        return cached;
    }

    public Parser getParser() {
        return parser;
    }

    public static byte[] iv;
    // The IV must be set before the strings are decrypted
    static {
        initIv();
    }

    public static String[] strings;

    public static void initIv() {
        iv = new byte[16];
        iv[0] = (byte) 0xDE;
        iv[1] = (byte) 0x97;
        iv[2] = (byte) 0xCC;
        iv[3] = (byte) 0xAF;
        iv[4] = (byte) 0xBB;
        iv[5] = (byte) 0xF9;
        iv[6] = (byte) 0xBB;
        iv[7] = (byte) 0xD0;
        iv[8] = (byte) 0xE8;
        iv[9] = (byte) 0x7B;
        iv[10] = (byte) 0xCB;
        iv[11] = (byte) 0x25;
        iv[12] = (byte) 0xCB;
        iv[13] = (byte) 0x2B;
        iv[14] = (byte) 0x19;
        iv[15] = (byte) 0x0D;
    }

    public static String decrypt(String data, String password, byte[] iv) {
        try {
            // Decode the Base64 input
            byte[] input = Base64.getDecoder().decode(data);

            // Extract the salt (first 16 bytes) and the ciphertext (from byte 32) from the input
            byte[] salt = new byte[16];
            // Input shorter than 32 bytes makes this length negative and throws. Bytes 16 to 31
            // are skipped, so a 48-byte input yields a 16-byte ciphertext.
            byte[] ciphertext = new byte[input.length - 32];
            System.arraycopy(input, 0, salt, 0, salt.length);
            System.arraycopy(input, 32, ciphertext, 0, ciphertext.length);

            // Derive the key from the password
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1939, 256);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("");
            // The derivation uses 1939 iterations and a 256-bit length, so the encoded key is 32
            // bytes and is used directly as the AES key.
            byte[] encodedKey = keyFactory.generateSecret(keySpec).getEncoded();
            SecretKeySpec secretKey = new SecretKeySpec(encodedKey, "AES");

            // Decrypt the ciphertext
            Cipher cipher = Cipher.getInstance("");
            // The IV comes from the caller rather than the input, so every value decrypted with
            // the shared iv uses the same one.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] plaintext = cipher.doFinal(ciphertext);

            // Convert the decrypted plaintext to a string
            return new String(plaintext, "");
        } catch (Throwable thrown) {
            // Every failure, including bad Base64 or a wrong password, reaches the caller as the
            // original exception, even a checked one.
            throw sneakyThrow(thrown);
        }
    }

    // Initializes the decrypted strings used in the class
    public static void initStrings() {
        // Initialize the string array with the specified size
        strings = new String[4];
        // Each slot is filled in the order 3, 0, 1, 2, and the first failing decrypt leaves the
        // later slots null.
        strings[3] = decrypt("", "", iv);
        strings[0] = decrypt("", "", iv);
        strings[1] = decrypt("", "", iv);
        strings[2] = decrypt("", "", iv);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is never checked, so the throwable leaves unchanged and
        // the declared return is never reached.
        throw (T) thrown;
    }

}
