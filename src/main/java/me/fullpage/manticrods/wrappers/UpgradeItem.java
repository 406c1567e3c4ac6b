/*
 * Holds the configured look of one upgrade's GUI item (name, lore, skull or material, glow, model
 * data), plus an enchant name and cost numbers, and turns that look into a KeyGuiItem through
 * build. A configuration library fills the fields through the private no-argument constructor, or
 * callers use the public constructors and setters. build(Parser) reads the fields, optionally runs
 * the name and lore through a Parser, and stores the result in the transient cached field, so
 * getCached is null until a build succeeds or setCached is called.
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

/**
 * Configuration element whose non-transient fields are the stored settings; the two transient
 * fields hold runtime state only.
 */
@ConfigurationElement
public class UpgradeItem {
    /**
     * Passed through the parser in build; null skips naming, while an empty string is still
     * applied as the name.
     */
    private String displayName = "";

    /**
     * When non-blank it wins over material, and durability is then ignored.
     */
    private String skull = "";

    private List<String> lore = Txt.list();

    private Boolean glow = false;

    /**
     * Resolved with Material.matchMaterial when no skull is set; a name that matches nothing makes
     * build return null.
     */
    private String material = "";

    /**
     * Applied only on the material path and only when above zero.
     */
    private Integer durability = 0x0;

    /**
     * Only the first character is used as the GUI key; null or empty makes build return null.
     */
    private String key = "a";

    /**
     * Overwritten by every successful build; failed builds leave the previous value in place.
     */
    private transient KeyGuiItem cached = null;

    /**
     * Not read by build, which only uses the parser passed to it.
     */
    private transient Parser parser = null;

    private String enchant = "";

    private Long baseCost = 0L;

    private Long additionalCostPerLevel = 0L;

    public static byte[] iv;

    public static String[] strings;

    static {
        initIv();
    }

    /**
     * Leaves cached and parser null.
     */
    public UpgradeItem(final String displayName, final String skull, final List<String> lore, final Boolean glow, final String material, final Integer durability, final String key, final String enchant, final Long baseCost, final Long additionalCostPerLevel) {
        this.displayName = displayName;
        this.skull = skull;
        this.lore = lore;
        this.glow = glow;
        this.material = material;
        this.durability = durability;
        this.key = key;
        this.enchant = enchant;
        this.baseCost = baseCost;
        this.additionalCostPerLevel = additionalCostPerLevel;
    }

    /**
     * Gives the configuration library an instance to fill, starting from the field initializers
     * above.
     */
    private UpgradeItem() {
    }

    /**
     * Passes null rather than the stored parser field, so name and lore are used exactly as
     * configured.
     */
    public KeyGuiItem build() {
        return this.build(null);
    }

    /**
     * Returns null for an empty key or an unknown material, otherwise a fresh KeyGuiItem that also
     * becomes the cached value.
     */
    public KeyGuiItem build(@Nullable Parser parser) {
        // A length below one means the string is empty.
        if (this.key == null || this.key.length() < 0x1) {
            return null;
        }
        char key = this.key.charAt(0);
        ItemBuilder itemBuilder;
        boolean modelData;
        // A skull built from this string is the base item; modelData is false so durability is not
        // applied to it.
        if (this.skull != null && !this.skull.trim().isEmpty()) {
            itemBuilder = ItemBuilder.from(SkullUtils.getSkull(this.skull));
            modelData = false;
        }
        else {
            final Material mat = Material.matchMaterial(this.material);
            if (mat == null) {
                return null;
            }
            itemBuilder = ItemBuilder.from(mat);
            modelData = true;
        }
        // A null or empty lore list leaves the builder's lore untouched.
        if (this.lore != null && !this.lore.isEmpty()) {
            final List<String> parsed = new ArrayList<String>();
            for (final String str : this.lore) {
                // Each line is parsed separately in order, so a parser that returns null puts a
                // null entry in the list.
                parsed.add((parser == null) ? str : parser.parse(str));
            }
            itemBuilder.lore(parsed);
        }
        // With durability 3 on a material item, customModelData(3) is set when
        // ReflectionUtils.supports(0xE) is true, otherwise durability(3).
        if (modelData && this.durability != null && this.durability > 0) {
            if (ReflectionUtils.supports(0xE)) {
                itemBuilder.customModelData(this.durability);
            }
            else {
                itemBuilder.durability(this.durability);
            }
        }
        // A null glow counts as no glow.
        if (this.glow != null && this.glow) {
            itemBuilder.glow(true);
        }
        if (this.displayName != null) {
            itemBuilder.name((parser == null) ? this.displayName : parser.parse(this.displayName));
        }
        // The assignment expression yields the new item, so the cache and the return value are the
        // same object.
        return this.cached = new KeyGuiItem(itemBuilder, key);
    }

    /**
     * Sets every field, including the transient cached and parser, unlike the shorter constructor.
     */
    public UpgradeItem(final String displayName, final String skull, final List<String> lore, final Boolean glow, final String material, final Integer durability, final String key, final KeyGuiItem cached, final Parser parser, final String enchant, final Long baseCost, final Long additionalCostPerLevel) {
        this.displayName = displayName;
        this.skull = skull;
        this.lore = lore;
        this.glow = glow;
        this.material = material;
        this.durability = durability;
        this.key = key;
        this.cached = cached;
        this.parser = parser;
        this.enchant = enchant;
        this.baseCost = baseCost;
        this.additionalCostPerLevel = additionalCostPerLevel;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public void setSkull(final String skull) {
        this.skull = skull;
    }

    public void setLore(final List<String> lore) {
        this.lore = lore;
    }

    public void setGlow(final Boolean glow) {
        this.glow = glow;
    }

    public void setMaterial(final String material) {
        this.material = material;
    }

    public void setDurability(final Integer durability) {
        this.durability = durability;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setCached(final KeyGuiItem cached) {
        this.cached = cached;
    }

    public void setParser(final Parser parser) {
        this.parser = parser;
    }

    public void setEnchant(final String enchant) {
        this.enchant = enchant;
    }

    public void setBaseCost(final Long baseCost) {
        this.baseCost = baseCost;
    }

    public void setAdditionalCostPerLevel(final Long additionalCostPerLevel) {
        this.additionalCostPerLevel = additionalCostPerLevel;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getSkull() {
        return this.skull;
    }

    public List<String> getLore() {
        return this.lore;
    }

    public Boolean getGlow() {
        return this.glow;
    }

    public String getMaterial() {
        return this.material;
    }

    public Integer getDurability() {
        return this.durability;
    }

    public String getKey() {
        return this.key;
    }

    public KeyGuiItem getCached() {
        return this.cached;
    }

    public Parser getParser() {
        return this.parser;
    }

    public String getEnchant() {
        return this.enchant;
    }

    public Long getBaseCost() {
        return this.baseCost;
    }

    public Long getAdditionalCostPerLevel() {
        return this.additionalCostPerLevel;
    }

    public static void initIv() {
        iv = new byte[0x10];
    }

    public static String decrypt(final String data, final String password, final byte[] iv) {
        try {
            final byte[] decoded = Base64.getDecoder().decode(data);
            final byte[] salt = new byte[0x10];
            // The first 16 bytes hold the salt; the encrypted payload starts at byte 32.
            final byte[] encrypted = new byte[decoded.length - 32];
            System.arraycopy(decoded, 0, salt, 0, 16);
            System.arraycopy(decoded, 32, encrypted, 0, decoded.length - 32);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(SecretKeyFactory.getInstance("").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1934, 256)).getEncoded(), "AES");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            return new String(cipher.doFinal(encrypted), "");
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void initStrings() {
        strings = new String[0x6];
        strings[0] = decrypt("", "", iv);
        strings[1] = decrypt("", "", iv);
        strings[2] = decrypt("", "", iv);
        strings[3] = decrypt("", "", iv);
        strings[4] = decrypt("", "", iv);
        strings[5] = decrypt("", "", iv);
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown
     * unwrapped; the RuntimeException return type lets callers write throw rethrow(t) so the
     * compiler sees that path end, though it never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
