/*
 * Holds the leaderboard menu and chat text settings, which the YAML configuration base class loads
 * from leaderboard.yml in the plugin data folder, with defaults set in the constructor. A static
 * instance field points at the most recently constructed or loaded object, and get() hands it out.
 * Once the YAML values are in, postLoad checks for a leaderboard.json, copies each non-null value
 * from it over the current ones, and moves that file into an old-files folder. Static helpers
 * derive an AES key from a password and a salt, decrypt Base64 text, and fill a 76-slot string
 * table.
 */
package me.fullpage.manticrods.data;

import de.exlll.configlib.BukkitYamlConfiguration;
import de.exlll.configlib.annotation.Comment;
import de.exlll.configlib.annotation.ElementType;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;
import me.fullpage.manticlib.settings.JsonConfig;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.wrappers.MenuItem;

public class Leaderboard extends BukkitYamlConfiguration {
    /**
     * Set by both the constructor and postLoad, so it refers to the last Leaderboard built or
     * loaded; like any static field it is null before the first construction.
     */
    private static Leaderboard instance;
    public static Leaderboard get() {
        return instance;
    }

    /**
     * Each format string has three %s placeholders filled in order, so callers must pass three
     * arguments; the text titles use %page% and %max% tokens instead of %s.
     */
    public String fishGuiTitle, fishTextTitle, fishFormat, shardGuiTitle, shardTextTitle, shardFormat;

    /**
     * Each string is one menu row and each character is a slot key: the default has six rows of
     * nine, where x marks filler slots, y is youKey, p and n are the page buttons and i is the
     * header item.
     */
    @Comment({
            "",
            "Visual Representation of the menu"
    })
    public List<String> layout;

    /**
     * Layout character for filler slots; postLoad copies it onto blankItem so both always use the
     * same key.
     */
    @Comment("")
    public String fillKey;
    public String youKey;

    /**
     * The constructor gives this item key p and nextItem key n, so the layout needs those
     * characters for the page buttons to show.
     */
    @Comment("")
    public MenuItem previousItem;
    public MenuItem nextItem, blankItem;

    /**
     * ElementType tells the YAML library to read each list entry back as a MenuItem rather than as
     * a plain map.
     */
    @Comment("")
    @ElementType(MenuItem.class)
    public List<MenuItem> shardTopItems;

    @Comment("")
    @ElementType(MenuItem.class)
    public List<MenuItem> fishTopItems;

    /**
     * Defaults assigned here are kept for any key the YAML file leaves out and are written out
     * when the file is first created.
     */
    public Leaderboard() {
        super(new File(ManticRods.getInstance().getDataFolder(), "leaderboard.yml"));
        this.fishGuiTitle = "&8Top Fishers";
        this.fishTextTitle = "&b&lTop Fishers &7(page %page%/%max%)";
        this.fishFormat = "&b#%s &f%s &7- &e%s fish";
        this.shardGuiTitle = "&8Top Shards";
        this.shardTextTitle = "&b&lTop Shards &7(page %page%/%max%)";
        this.shardFormat = "&b#%s &f%s &7- &e%s shards";
        this.layout = Txt.list("    i    ", "xxxxxxxxx", "xxxxxxxxx", "xxxxxxxxx", "xxxxxxxxx", "p   y   n");
        this.fillKey = "x";
        this.youKey = "y";
        this.previousItem = new MenuItem("&7Previous Page", "MHF_ArrowLeft", new ArrayList<>(), false, "", 0, "p", null, null);
        this.nextItem = new MenuItem("&7Next Page", "MHF_ArrowRight", new ArrayList<>(), false, "", 0, "n", null, null);
        // Copies the default fillKey at construction time; postLoad sets the key again after
        // loading, in case fillKey was changed.
        this.blankItem = new MenuItem("&7Nobody yet", "MHF_Question", new ArrayList<>(), false, "", 0, this.fillKey, null, null);

        this.shardTopItems = Txt.list(new MenuItem("&b&lShard Leaderboard", "", Txt.list("&7The players with the most shards"), true, "PRISMARINE_SHARD", 0, "i", null, null));

        this.fishTopItems = Txt.list(new MenuItem("&b&lFishing Leaderboard", "", Txt.list("&7The players who caught the most fish"), true, "FISHING_ROD", 0, "i", null, null));
        instance = this;
    }

    /**
     * Runs after the library has loaded the YAML values into this object, so any legacy JSON
     * values override what leaderboard.yml holds.
     */
    @Override
    @SneakyThrows
    protected void postLoad() {
        // Setting instance here as well covers a load that did not go through this object's own
        // constructor.
        instance = this;
        ManticRods plugin = ManticRods.getInstance();
        File file = new File(plugin.getDataFolder(), "leaderboard.json");
        if (file.exists()) {
            Leaderboard leaderboard;
            // Try-with-resources closes the reader even if parsing fails; a read or parse error
            // escapes unchecked through SneakyThrows and stops the rest of the method.
            try (FileReader reader = new FileReader(file)) {
                leaderboard = JsonConfig.GSON.fromJson(reader, Leaderboard.class);
            }
            instance = this; // Gson ran the constructor of the object it read, which took the instance
            // Gson returns null for an empty file; in that case the JSON stays where it is, so the
            // next load tries the migration again.
            if (leaderboard == null) {
                plugin.getLogger().warning("Could not read leaderboard.json, so it was not migrated to leaderboard.yml.");
            } else {
                // A field is copied only when the JSON had a value for it, so a key missing from
                // the JSON keeps its YAML or default value instead of becoming null.
                if (leaderboard.fishGuiTitle != null) this.fishGuiTitle = leaderboard.fishGuiTitle;
                if (leaderboard.fishTextTitle != null) this.fishTextTitle = leaderboard.fishTextTitle;
                if (leaderboard.fishFormat != null) this.fishFormat = leaderboard.fishFormat;
                if (leaderboard.shardGuiTitle != null) this.shardGuiTitle = leaderboard.shardGuiTitle;
                if (leaderboard.shardTextTitle != null) this.shardTextTitle = leaderboard.shardTextTitle;
                if (leaderboard.shardFormat != null) this.shardFormat = leaderboard.shardFormat;
                if (leaderboard.layout != null) this.layout = leaderboard.layout;
                if (leaderboard.fillKey != null) this.fillKey = leaderboard.fillKey;
                if (leaderboard.youKey != null) this.youKey = leaderboard.youKey;
                if (leaderboard.previousItem != null) this.previousItem = leaderboard.previousItem;
                if (leaderboard.nextItem != null) this.nextItem = leaderboard.nextItem;
                if (leaderboard.blankItem != null) this.blankItem = leaderboard.blankItem;
                if (leaderboard.shardTopItems != null) this.shardTopItems = leaderboard.shardTopItems;
                if (leaderboard.fishTopItems != null) this.fishTopItems= leaderboard.fishTopItems;
                File oldFileFolder = new File(plugin.getDataFolder(), "old-files");
                if (!oldFileFolder.exists()) oldFileFolder.mkdirs();
                File oldFile = new File(oldFileFolder, "leaderboard.json");
                // If an archive from an earlier migration already exists, a timestamp is added to
                // the name, for example leaderboard-1700000000000.json, so the older copy is not
                // overwritten.
                if (oldFile.exists()) {
                    oldFile = new File(oldFileFolder, "leaderboard-" + System.currentTimeMillis() + ".json");
                }
                // Moving the JSON out of the data folder means the next postLoad finds no file and
                // skips the migration.
                file.renameTo(oldFile);
                plugin.getLogger().info("Migrated leaderboard.json to leaderboard.yml and moved it to the old-files folder.");
            }
        }
        // Keeps the filler item in step with the loaded layout key: if fillKey is set to "-",
        // blankItem's key becomes "-".
        this.blankItem.setKey(this.fillKey);
    }

    // String table decryption

    static {
        // Runs once when the class is loaded, so cipherBytes is in place before any static method
        // passes it as an IV.
        initCipherBytes();
    }

    /**
     * Used as the 16-byte IV for decryptString; AES needs an IV exactly one block, 16 bytes, long.
     */
    public static byte[] cipherBytes;

    /**
     * Allocates a new array on each call and replaces the shared reference instead of changing the
     * old array.
     */
    public static void initCipherBytes() {
        cipherBytes = new byte[16];
        cipherBytes[0] = (byte) 0x00;
        cipherBytes[1] = (byte) 0x00;
        cipherBytes[2] = (byte) 0x00;
        cipherBytes[3] = (byte) 0x00;
        cipherBytes[4] = (byte) 0x00;
        cipherBytes[5] = (byte) 0x00;
        cipherBytes[6] = (byte) 0x00;
        cipherBytes[7] = (byte) 0x00;
        cipherBytes[8] = (byte) 0x00;
        cipherBytes[9] = (byte) 0x00;
        cipherBytes[10] = (byte) 0x00;
        cipherBytes[11] = (byte) 0x00;
        cipherBytes[12] = (byte) 0x00;
        cipherBytes[13] = (byte) 0x00;
        cipherBytes[14] = (byte) 0x00;
        cipherBytes[15] = (byte) 0x00;
    }

    /**
     * The decoded input holds the salt in bytes 0 to 15 and the ciphertext from byte 32 on, and
     * bytes 16 to 31 are not read; for example, 48 decoded bytes leave 16 bytes of ciphertext.
     * Input shorter than 32 bytes gives a negative array size and throws.
     */
    @SneakyThrows
    public static String decryptString(String encryptedText, String password, byte[] iv) {
        byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText);
        // Salt buffer; overwritten below by the first 16 bytes of the decoded input
        byte[] salt = new byte[16];
        salt[0] = (byte) 0x00;
        salt[1] = (byte) 0x00;
        salt[2] = (byte) 0x00;
        salt[3] = (byte) 0x00;
        salt[4] = (byte) 0x00;
        salt[5] = (byte) 0x00;
        salt[6] = (byte) 0x00;
        salt[7] = (byte) 0x00;
        salt[8] = (byte) 0x00;
        salt[9] = (byte) 0x00;
        salt[10] = (byte) 0x00;
        salt[11] = (byte) 0x00;
        salt[12] = (byte) 0x00;
        salt[13] = (byte) 0x00;
        salt[14] = (byte) 0x00;
        salt[15] = (byte) 0x00;
        /*The encrypted text starts after the first 32 bytes of the
        decoded input.*/
        byte[] encryptedTextBytes = new byte[encryptedBytes.length - 32];
        /*We copy the bytes into the proper arrays to later decrypt
         * them.*/
        System.arraycopy(encryptedBytes, 0x0, salt, 0x0, 16);
        // Copies everything from offset 32 to the end, so the ciphertext length equals the decoded
        // length minus 32.
        System.arraycopy(encryptedBytes, 32, encryptedTextBytes, 0, encryptedBytes.length - 32);
        //This hashes the salt using the password
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, 1572, 256);

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("");
        // The key spec uses 1572 iterations and asks for 256 bits, so the factory returns 32
        // bytes, which are then used as an AES-256 key.
        byte[] encodedKeySpec = secretKeyFactory.generateSecret(pbeKeySpec).getEncoded();

        SecretKeySpec key = new SecretKeySpec(encodedKeySpec, "AES");

        // A wrong password, salt or IV usually shows up as a padding failure in doFinal, which
        // SneakyThrows rethrows unchecked.
        Cipher cipher = Cipher.getInstance("");
        /*Initiate the Cipher to decrypt mode then get a new String from
        the decrypted bytes.*/
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] decryptedBytes = cipher.doFinal(encryptedTextBytes);
        // The bytes are turned into text with the charset named in this call.
        return new String(decryptedBytes, "");
    }
    /**
     * Filled by initDecryptedStrings; a slot stays null until that method has assigned it.
     */
    public static String[] decryptedStrings;
    /**
     * Builds a new 76-slot array and fills the slots in a non-sequential order, each using
     * cipherBytes as its IV. If one decryption throws, the method stops and the slots after it are
     * never assigned.
     */
    public static void initDecryptedStrings() {
        decryptedStrings = new String[76];
        decryptedStrings[23] = decryptString("", "", cipherBytes);
        decryptedStrings[12] = decryptString("", "", cipherBytes);
        decryptedStrings[68] = decryptString("", "", cipherBytes);
        decryptedStrings[21] = decryptString("", "", cipherBytes);
        decryptedStrings[65] = decryptString("", "", cipherBytes);
        decryptedStrings[16] = decryptString("", "", cipherBytes);
        decryptedStrings[20] = decryptString("", "", cipherBytes);
        decryptedStrings[26] = decryptString("", "", cipherBytes);
        decryptedStrings[39] = decryptString("", "", cipherBytes);
        decryptedStrings[66] = decryptString("", "", cipherBytes);
        decryptedStrings[43] = decryptString("", "", cipherBytes);
        decryptedStrings[1] = decryptString("", "", cipherBytes);
        decryptedStrings[48] = decryptString("", "", cipherBytes);
        decryptedStrings[55] = decryptString("", "", cipherBytes);
        decryptedStrings[15] = decryptString("", "", cipherBytes);
        decryptedStrings[70] = decryptString("", "", cipherBytes);
        decryptedStrings[57] = decryptString("", "", cipherBytes);
        decryptedStrings[36] = decryptString("", "", cipherBytes);
        decryptedStrings[56] = decryptString("", "", cipherBytes);
        decryptedStrings[72] = decryptString("", "", cipherBytes);
        decryptedStrings[71] = decryptString("", "", cipherBytes);
        decryptedStrings[0] = decryptString("", "", cipherBytes);
        decryptedStrings[33] = decryptString("", "", cipherBytes);
        decryptedStrings[44] = decryptString("", "", cipherBytes);
        decryptedStrings[34] = decryptString("", "", cipherBytes);
        decryptedStrings[75] = decryptString("", "", cipherBytes);
        decryptedStrings[9] = decryptString("", "", cipherBytes);
        decryptedStrings[4] = decryptString("", "", cipherBytes);
        decryptedStrings[42] = decryptString("", "", cipherBytes);
        decryptedStrings[14] = decryptString("", "", cipherBytes);
        decryptedStrings[17] = decryptString("", "", cipherBytes);
        decryptedStrings[8] = decryptString("", "", cipherBytes);
        decryptedStrings[69] = decryptString("", "", cipherBytes);
        decryptedStrings[58] = decryptString("", "", cipherBytes);
        decryptedStrings[6] = decryptString("", "", cipherBytes);
        decryptedStrings[62] = decryptString("", "", cipherBytes);
        decryptedStrings[24] = decryptString("", "", cipherBytes);
        decryptedStrings[38] = decryptString("", "", cipherBytes);
        decryptedStrings[37] = decryptString("", "", cipherBytes);
        decryptedStrings[29] = decryptString("", "", cipherBytes);
        decryptedStrings[11] = decryptString("", "", cipherBytes);
        decryptedStrings[35] = decryptString("", "", cipherBytes);
        decryptedStrings[50] = decryptString("", "", cipherBytes);
        decryptedStrings[31] = decryptString("", "", cipherBytes);
        decryptedStrings[63] = decryptString("", "", cipherBytes);
        decryptedStrings[59] = decryptString("", "", cipherBytes);
        decryptedStrings[25] = decryptString("", "", cipherBytes);
        decryptedStrings[61] = decryptString("", "", cipherBytes);
        decryptedStrings[73] = decryptString("", "", cipherBytes);
        decryptedStrings[7] = decryptString("", "", cipherBytes);
        decryptedStrings[18] = decryptString("", "", cipherBytes);
        decryptedStrings[74] = decryptString("", "", cipherBytes);
        decryptedStrings[27] = decryptString("", "", cipherBytes);
        decryptedStrings[28] = decryptString("", "", cipherBytes);
        decryptedStrings[60] = decryptString("", "", cipherBytes);
        decryptedStrings[52] = decryptString("", "", cipherBytes);
        decryptedStrings[47] = decryptString("", "", cipherBytes);
        decryptedStrings[54] = decryptString("", "", cipherBytes);
        decryptedStrings[2] = decryptString("", "", cipherBytes);
        decryptedStrings[30] = decryptString("", "", cipherBytes);
        decryptedStrings[51] = decryptString("", "", cipherBytes);
        decryptedStrings[45] = decryptString("", "", cipherBytes);
        decryptedStrings[46] = decryptString("", "", cipherBytes);
        decryptedStrings[10] = decryptString("", "", cipherBytes);
        decryptedStrings[32] = decryptString("", "", cipherBytes);
        decryptedStrings[19] = decryptString("", "", cipherBytes);
        decryptedStrings[40] = decryptString("", "", cipherBytes);
        decryptedStrings[64] = decryptString("", "", cipherBytes);
        decryptedStrings[13] = decryptString("", "", cipherBytes);
        decryptedStrings[49] = decryptString("", "", cipherBytes);
        decryptedStrings[22] = decryptString("", "", cipherBytes);
        decryptedStrings[53] = decryptString("", "", cipherBytes);
        decryptedStrings[3] = decryptString("", "", cipherBytes);
        decryptedStrings[5] = decryptString("", "", cipherBytes);
        decryptedStrings[41] = decryptString("", "", cipherBytes);
        decryptedStrings[67] = decryptString("", "", cipherBytes);
    }
}
