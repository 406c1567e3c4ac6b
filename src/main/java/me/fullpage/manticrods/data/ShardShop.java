/*
 * Holds the shard shop's settings (GUI title, row layout and item list), which configlib binds to
 * shardshop.yml, with defaults set in the constructor. After a load, postLoad copies values from
 * an older shardshop.json over them and moves that JSON file into old-files. open reads the shared
 * static instance, builds a fresh GUI for one player, fills each item's text with its price and
 * that player's shard balance, and attaches a click action that charges shards and runs the item's
 * console commands. The constructor and postLoad both set instance, so one of them must run before
 * open. A static block also fills the 16-byte array that decrypt takes as its IV.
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
import me.fullpage.manticlib.gui.Gui;
import me.fullpage.manticlib.gui.KeyGuiItem;
import me.fullpage.manticlib.settings.JsonConfig;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.util.ManticFormatter;
import me.fullpage.manticrods.wrappers.MPlayer;
import me.fullpage.manticrods.wrappers.Parser;
import me.fullpage.manticrods.wrappers.ShardItem;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ShardShop extends BukkitYamlConfiguration {

    /**
     * The most recently constructed or loaded shop. open reads every setting from here, so it is
     * null until a ShardShop has been created.
     */
    private static ShardShop instance;

    public String title;
    /**
     * Each string is one GUI row handed to Gui, and the letters match the key letters given to the
     * default items (a to e and i).
     */
    public List<String> layout;
    /**
     * ElementType gives configlib the element class, so YAML list entries are read back as
     * ShardItem objects.
     */
    @Comment("")
    @ElementType(ShardItem.class)
    public List<ShardItem> shardItems;

    /**
     * Set to a new 16-byte array by initCipherData and passed by initStrings as the IV for every
     * decrypt call.
     */
    public static byte[] cipherData;
    /**
     * Filled by initStrings with one decrypt result per array slot.
     */
    public static String[] decodedStrings;

    static {
        // Runs once when the class loads, so cipherData is set before any decrypt call can read
        // it.
        initCipherData();
    }

    /**
     * The file is shardshop.yml in the plugin data folder. The defaults assigned below stay in
     * place until a load replaces them.
     */
    public ShardShop() {
        super(new File(ManticRods.getInstance().getDataFolder(), "shardshop.yml"));
        this.title = "&8Shard Shop";
        // Three rows of nine characters each: a blank row, five item keys separated by gaps, then
        // key i in the middle of the last row.
        this.layout = Txt.list("         ", "a b c d e", "    i    ");
        // Keys a to e each cost 10 shards and run one give command. The i item has price 0 and no
        // commands, so open gives it no click action and it only shows the balance.
        this.shardItems = Txt.list(
                new ShardItem("&b&lDiamond", "", Txt.list("&7One diamond, delivered at once.", "&7Price: &b%price% shards", "&7Your shards: &b%balance%"), true, "DIAMOND", 0, "a", 10L, Txt.list("give %player% diamond 1")),
                new ShardItem("&a&lEmerald", "", Txt.list("&7One emerald, delivered at once.", "&7Price: &b%price% shards", "&7Your shards: &b%balance%"), true, "EMERALD", 0, "b", 10L, Txt.list("give %player% emerald 1")),
                new ShardItem("&6&lGold Ingots", "", Txt.list("&7Four gold ingots, delivered at once.", "&7Price: &b%price% shards", "&7Your shards: &b%balance%"), true, "GOLD_INGOT", 0, "c", 10L, Txt.list("give %player% gold_ingot 4")),
                new ShardItem("&d&lBottles o' Enchanting", "", Txt.list("&7Eight bottles o' enchanting, delivered at once.", "&7Price: &b%price% shards", "&7Your shards: &b%balance%"), true, "EXPERIENCE_BOTTLE", 0, "d", 10L, Txt.list("give %player% experience_bottle 8")),
                new ShardItem("&e&lName Tag", "", Txt.list("&7One name tag, delivered at once.", "&7Price: &b%price% shards", "&7Your shards: &b%balance%"), true, "NAME_TAG", 0, "e", 10L, Txt.list("give %player% name_tag 1")),
                new ShardItem("&b&lYour Shards", "", Txt.list("&7You have &b%balance% &7shards to spend."), true, "PRISMARINE_SHARD", 0, "i", 0L, new ArrayList<>()));
        // Lets open work even before any load has run.
        instance = this;
    }

    /**
     * Migration hook. If shardshop.json exists, its values replace those loaded from YAML, and the
     * JSON file is then renamed into old-files. SneakyThrows lets an IOException from FileReader
     * escape without being declared.
     */
    @SneakyThrows
    protected void postLoad() {
        // Re-points the shared instance at the object that was just loaded, so open uses the
        // loaded values.
        instance = this;

        ManticRods plugin = ManticRods.getInstance();
        File file = new File(plugin.getDataFolder(), "shardshop.json");
        if (file.exists()) {
            ShardShop shop;
            try (FileReader reader = new FileReader(file)) {
                shop = JsonConfig.GSON.fromJson(reader, ShardShop.class);
            }
            // Gson returns null for an empty file. Returning here leaves shardshop.json in place,
            // so the migration is tried again on the next load.
            if (shop == null) {
                plugin.getLogger().warning("Could not read shardshop.json, so it was not migrated to shardshop.yml.");
                return;
            }
            // Only keys present in the JSON are taken. A missing title, layout or item list keeps
            // the value already loaded from YAML or set as a default.
            if (shop.title != null) title = shop.title;
            if (shop.layout != null) layout = shop.layout;
            if (shop.shardItems != null) shardItems = shop.shardItems;

            File oldFileFolder = new File(plugin.getDataFolder(), "old-files");
            if (!oldFileFolder.exists()) {
                //noinspection ResultOfMethodCallIgnored
                oldFileFolder.mkdirs();
            }

            File oldFile = new File(oldFileFolder, "shardshop.json");
            // Avoids overwriting an earlier archived copy: if old-files already holds
            // shardshop.json, the name becomes shardshop-<current millis>.json.
            if (oldFile.exists()) {
                oldFile = new File(oldFileFolder, "shardshop-" + System.currentTimeMillis() + ".json");
            }

            //noinspection ResultOfMethodCallIgnored
            file.renameTo(oldFile);
            plugin.getLogger().info("Migrated shardshop.json to shardshop.yml and moved it to the old-files folder.");
        }
    }

    /**
     * A new GUI is built on every call and destroyed when closed, so changes to instance show up
     * the next time the shop is opened.
     */
    public static void open(Player player) {
        Gui gui = new Gui(Txt.parse(instance.title), instance.layout.toArray(new String[0]));
        gui.setDestroyOnClose(true);

        MPlayer playerData = MPlayers.get(player);
        // Read once when the shop opens. The lore therefore shows the balance at that moment,
        // while clicks check the live balance again.
        long shards = playerData.getShards(MPlayer.EconomyUsage.SHOP);

        for (final ShardItem shardItem : instance.shardItems) {
            // Runs on each string of the item. %price% becomes the formatted price, or an empty
            // string when the price is null, and %balance% becomes the formatted shards value
            // captured above.
            KeyGuiItem item = shardItem.build(new Parser() {
                public static byte[] parserIv;
                public static String[] parserStrings;

                static {
                    initParserIv();
                }

                @Override
                public String parse(String toParse) {
                    if (toParse != null) {
                        return toParse.replace("%price%", shardItem.getPrice() == null ? "" : new ManticFormatter(shardItem.getPrice()).format()).replace("%balance%", new ManticFormatter(shards).format());
                    }
                    // A null input is returned as null rather than replaced.
                    return toParse;
                }

                // Sets the 16-byte array that initParserStrings passes as the IV.
                public static void initParserIv() {
                    // IV placeholder
                    parserIv = new byte[16];
                }

                @SneakyThrows
                public static String decryptParserString(String base64CipherText, String password, byte[] iv) {
                    // Decoded layout: bytes 0 to 15 are the salt, bytes 16 to 31 are skipped, and
                    // the rest is ciphertext. For example, 48 decoded bytes give 16 bytes of
                    // ciphertext. Fewer than 32 bytes makes the array size negative and throws.
                    // The key comes from the password and salt with 1094 iterations and a 256-bit
                    // length, and is then used as an AES key with the given IV.
                    byte[] combined = Base64.getDecoder().decode(base64CipherText);

                    // salt in bytes 0-15, ciphertext from byte 32
                    byte[] salt = new byte[16];
                    byte[] encrypted = new byte[combined.length - 32];
                    System.arraycopy(combined, 0, salt, 0, 16);
                    System.arraycopy(combined, 32, encrypted, 0, combined.length - 32);

                    PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1094, 256);
                    byte[] keyBytes = SecretKeyFactory.getInstance("").generateSecret(spec).getEncoded();
                    SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                    Cipher cipher = Cipher.getInstance("");
                    cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
                    byte[] decrypted = cipher.doFinal(encrypted);
                    return new String(decrypted, "");
                }

                public static void initParserStrings() {
                    // Fills all four slots, in the order 0, 2, 3, 1, each with parserIv as the IV.
                    parserStrings = new String[4];
                    parserStrings[0] = decryptParserString("", "", parserIv);
                    parserStrings[2] = decryptParserString("", "", parserIv);
                    parserStrings[3] = decryptParserString("", "", parserIv);
                    parserStrings[1] = decryptParserString("", "", parserIv);
                }
            });
            // Items whose build returns null are skipped and never added to the GUI.
            if (item == null) continue;
            // Only a price above zero gets a purchase action. A null or zero price leaves the item
            // display-only.
            if (shardItem.getPrice() != null && shardItem.getPrice() > 0) {
                item.action(click -> {
                    MPlayer mPlayer = MPlayers.get(click.getWhoClicked());
                    // Checks the clicker's live balance, not the shards value captured at open,
                    // and deducts the price before any command runs.
                    if (mPlayer.hasEnoughShards(shardItem.getPrice(), MPlayer.EconomyUsage.SHOP)) {
                        mPlayer.takeShards(shardItem.getPrice(), MPlayer.EconomyUsage.SHOP);
                        if (!Utils.isNullOrEmpty(shardItem.getCommands()))
                            for (final String command : shardItem.getCommands()) {
                                // Null command entries are skipped. %player% becomes the clicker's
                                // name, and the command runs as the console.
                                if (command == null) continue;
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", click.getWhoClicked().getName()));
                            }
                        // The success message goes to the player the shop was opened for, with
                        // %item% set to the parsed display name and %price% to the formatted
                        // price.
                        player.sendMessage(Txt.parse(Messages.get().itemPurchaseSuccess
                                .replace("%item%", Txt.parse(shardItem.getDisplayName()))
                                .replace("%price%", new ManticFormatter(shardItem.getPrice()).format())));
                    } else {
                        // The not-enough message is sent only if it is configured and non-empty,
                        // with %amount% set to the item's price.
                        if (!Utils.isNullOrEmpty(Messages.get().notEnough))
                            playerData.sendMessage(Messages.get().notEnough.replace("%amount%", new ManticFormatter(shardItem.getPrice()).format()));
                    }
                    return true;
                });
            }
            gui.addItem(item);
        }

        gui.show(player);
    }

    /**
     * Sets the 16-byte array that decrypt receives as its IV through initStrings.
     */
    public static void initCipherData() {
        // IV placeholder
        cipherData = new byte[16];
    }

    @SneakyThrows
    public static String decrypt(String base64CipherText, String password, byte[] iv) {
        // Uses the same layout as decryptParserString: salt in bytes 0 to 15, bytes 16 to 31
        // skipped, ciphertext from byte 32. The key derivation here uses 1628 iterations.
        byte[] combined = Base64.getDecoder().decode(base64CipherText);

        // salt in bytes 0-15, ciphertext from byte 32
        byte[] salt = new byte[16];
        byte[] encrypted = new byte[combined.length - 32];
        System.arraycopy(combined, 0, salt, 0, 16);
        System.arraycopy(combined, 32, encrypted, 0, combined.length - 32);

        // Derive key
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1628, 256);

        SecretKeyFactory factory = SecretKeyFactory.getInstance("");
        byte[] keyBytes = factory.generateSecret(spec).getEncoded();
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

        // Decrypt
        Cipher cipher = Cipher.getInstance("");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, "");
    }

    public static void initStrings() {
        // The whole array literal is evaluated before it is assigned. If any decrypt call throws,
        // the exception propagates through SneakyThrows and decodedStrings keeps its previous
        // value.
        decodedStrings = new String[]{
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
                decrypt("", "", cipherData),
        };
    }
}
