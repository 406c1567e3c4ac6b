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

    private static ShardShop instance;

    public String title;
    public List<String> layout;
    @Comment("")
    @ElementType(ShardItem.class)
    public List<ShardItem> shardItems;

    public static byte[] cipherData;
    public static String[] decodedStrings;

    static {
        initCipherData();
        initStrings();
    }

    public ShardShop() {
        super(new File(ManticRods.getInstance().getDataFolder(), decodedStrings[55]));
        this.title = decodedStrings[56];
        this.layout = Txt.list(decodedStrings[57], decodedStrings[58], decodedStrings[59]);
        this.shardItems = Txt.list(
                new ShardItem(decodedStrings[60], "", Txt.list(decodedStrings[61], decodedStrings[62], decodedStrings[63]), true, decodedStrings[64], 0, decodedStrings[65], 10L, Txt.list(decodedStrings[66])),
                new ShardItem(decodedStrings[67], "", Txt.list(decodedStrings[68], decodedStrings[69], decodedStrings[70]), true, decodedStrings[71], 0, decodedStrings[72], 10L, Txt.list(decodedStrings[73])),
                new ShardItem(decodedStrings[74], "", Txt.list(decodedStrings[75], decodedStrings[76], decodedStrings[77]), true, decodedStrings[78], 0, decodedStrings[79], 10L, Txt.list(decodedStrings[80])),
                new ShardItem(decodedStrings[81], "", Txt.list(decodedStrings[82], decodedStrings[83], decodedStrings[84]), true, decodedStrings[85], 0, decodedStrings[86], 10L, Txt.list(decodedStrings[87])),
                new ShardItem(decodedStrings[88], "", Txt.list(decodedStrings[89], decodedStrings[90], decodedStrings[91]), true, decodedStrings[92], 0, decodedStrings[93], 10L, Txt.list(decodedStrings[94])),
                new ShardItem(decodedStrings[95], "", Txt.list(decodedStrings[96]), true, decodedStrings[97], 0, decodedStrings[98], 0L, new ArrayList()));
        instance = this;
    }

    @SneakyThrows
    protected void postLoad() {
        instance = this;

        ManticRods plugin = ManticRods.getInstance();
        File file = new File(plugin.getDataFolder(), decodedStrings[99]);
        if (file.exists()) {
            ShardShop shop;
            try (FileReader reader = new FileReader(file)) {
                shop = JsonConfig.GSON.fromJson(reader, ShardShop.class);
            }
            if (shop == null) {
                plugin.getLogger().warning(decodedStrings[100]);
                return;
            }
            if (shop.title != null) title = shop.title;
            if (shop.layout != null) layout = shop.layout;
            if (shop.shardItems != null) shardItems = shop.shardItems;

            File oldFileFolder = new File(plugin.getDataFolder(), decodedStrings[101]);
            if (!oldFileFolder.exists()) {
                //noinspection ResultOfMethodCallIgnored
                oldFileFolder.mkdirs();
            }

            File oldFile = new File(oldFileFolder, decodedStrings[102]);
            if (oldFile.exists()) {
                oldFile = new File(oldFileFolder, decodedStrings[103] + System.currentTimeMillis() + decodedStrings[104]);
            }

            //noinspection ResultOfMethodCallIgnored
            file.renameTo(oldFile);
            plugin.getLogger().info(decodedStrings[105]);
        }
    }

    public static void open(Player player) {
        Gui gui = new Gui(Txt.parse(instance.title), instance.layout.toArray(new String[0]));
        gui.setDestroyOnClose(true);

        MPlayer playerData = MPlayers.get(player);
        long shards = playerData.getShards(MPlayer.EconomyUsage.SHOP);

        for (final ShardItem shardItem : instance.shardItems) {
            KeyGuiItem item = shardItem.build(new Parser() {
                public static byte[] parserIv;
                public static String[] parserStrings;

                static {
                    initParserIv();
                    initParserStrings();
                }

                @Override
                public String parse(String toParse) {
                    if (toParse != null) {
                        return toParse.replace(parserStrings[2], shardItem.getPrice() == null ? "" : new ManticFormatter(shardItem.getPrice()).format()).replace(parserStrings[3], new ManticFormatter(shards).format());
                    }
                    return toParse;
                }

                public static void initParserIv() {
                    // IV placeholder
                    parserIv = new byte[16];
                }

                @SneakyThrows
                public static String decryptParserString(String base64CipherText, String password, byte[] iv) {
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
                    parserStrings = new String[4];
                    parserStrings[0] = decryptParserString("", "", parserIv);
                    parserStrings[2] = decryptParserString("", "", parserIv);
                    parserStrings[3] = decryptParserString("", "", parserIv);
                    parserStrings[1] = decryptParserString("", "", parserIv);
                }
            });
            if (item == null) continue;
            if (shardItem.getPrice() != null && shardItem.getPrice() > 0) {
                item.action(click -> {
                    MPlayer mPlayer = MPlayers.get(click.getWhoClicked());
                    if (mPlayer.hasEnoughShards(shardItem.getPrice(), MPlayer.EconomyUsage.SHOP)) {
                        mPlayer.takeShards(shardItem.getPrice(), MPlayer.EconomyUsage.SHOP);
                        if (!Utils.isNullOrEmpty(shardItem.getCommands()))
                            for (final String command : shardItem.getCommands()) {
                                if (command == null) continue;
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace(decodedStrings[106], click.getWhoClicked().getName()));
                            }
                        player.sendMessage(Txt.parse(Messages.get().itemPurchaseSuccess
                                .replace(decodedStrings[107], Txt.parse(shardItem.getDisplayName()))
                                .replace(decodedStrings[108], new ManticFormatter(shardItem.getPrice()).format())));
                    } else {
                        if (!Utils.isNullOrEmpty(Messages.get().notEnough))
                            playerData.sendMessage(Messages.get().notEnough.replace(decodedStrings[109], new ManticFormatter(shardItem.getPrice()).format()));
                    }
                    return true;
                });
            }
            gui.addItem(item);
        }

        gui.show(player);
    }

    public static void initCipherData() {
        // IV placeholder
        cipherData = new byte[16];
    }

    @SneakyThrows
    public static String decrypt(String base64CipherText, String password, byte[] iv) {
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
