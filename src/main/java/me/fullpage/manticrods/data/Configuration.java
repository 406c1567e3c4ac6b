/*
 * Maps config.yml onto public fields, keyed by the hyphenated field name, so
 * defaultMaxEnchantLevel is read from default-max-enchant-level. The latest constructed instance
 * is kept for static access through get(). These values steer enchant levels, the economy that
 * holds shards, autosell payouts, rod click combinations, drop rules, usage zones, captchas and
 * catch timing.
 */
package me.fullpage.manticrods.data;

import de.exlll.configlib.BukkitYamlConfiguration;
import de.exlll.configlib.annotation.Comment;
import de.exlll.configlib.annotation.ConfigurationElement;
import de.exlll.configlib.annotation.ElementType;
import de.exlll.configlib.format.FieldNameFormatters;
import lombok.Getter;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticrods.wrappers.ButtonCombination;
import me.fullpage.manticrods.wrappers.UsageZone;
import org.bukkit.event.EventPriority;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Configuration extends BukkitYamlConfiguration {

    /**
     * This is null until the constructor runs; ManticRods creates this file before all the others,
     * so get() is ready for the ones loaded after it.
     */
    private static Configuration instance;

    public static Configuration get() {
        return instance;
    }

    public Configuration(Plugin plugin) {
        super(new File(plugin.getDataFolder(), "config.yml").toPath(), BukkitYamlProperties.builder().setFormatter(FieldNameFormatters.LOWER_HYPHON).build());
        instance = this;
    }

    @Comment({"Level every enchant starts at and the highest level it can reach, unless enchants.json sets its own"})
    public int defaultStartingEnchantLevel = 1;
    public int defaultMaxEnchantLevel = 10;

    /**
     * ManticRods.setupEconomyProvider splits each provider name at its first colon. So
     * "ecobits:gems" picks the gems currency, and a plain "ecobits" uses shards.
     */
    @Comment({"", "Where shards are kept: 'internal' (the plugin's own shards) or the name of a registered economy provider (e.g. 'ecobits')"})
    public String economyProvider = "internal";
    @Comment("Economy the shard shop takes payment from")
    public String shopEconomyProvider = "internal";
    @Comment("Economy rod upgrades take payment from")
    public String upgradesEconomyProvider = "internal";
    @Comment("How shard balances are shown: RAW, COMMA or SHORTENED")
    public String shardBalanceFormat = "COMMA";
    public boolean enableShop = true;
    @Comment("Shards given for every fish caught")
    public long shardsPerFish = 1;

    @Comment({"", "Seconds between payouts of the money made by autosell"})
    public int sellTimer = 30;
    public boolean sendSellActionBarMessages = true;
    public boolean sendSellChatMessages = false;

    @Comment({"", "Show /fishtop in a menu instead of chat"})
    public boolean useMenusForLeaderboards = true;

    @Comment({"", "Clicks that toggle autosell and open the upgrade menu while holding a rod", "Actions: LEFT_CLICK_AIR, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK; sneaking: true, false or left out for either"})
    public Combinations combinations = new Combinations();

    @Comment({"", "Stop rods from being dropped at all"})
    public boolean preventItemDrop = false;
    @Comment("Ask to drop a rod a second time before it is dropped")
    public boolean itemDropConfirmation = true;

    @Comment({"", "Priority of the catch listener: LOWEST, LOW, NORMAL, HIGH, HIGHEST or MONITOR"})
    public EventPriority catchEventPriority = EventPriority.HIGH;

    @Comment({"", "Areas where rods may (allowed: true) or may not (allowed: false) be used; tool-types limits a zone to those rod types"})
    @ElementType(UsageZone.class)
    public List<UsageZone> usageZones = Txt.list(new UsageZone(10000, 0, 10000, 10100, 320, 10100, "world", false, new ArrayList<>()));

    @Comment({"", "Captcha: one in every captcha-chance casts asks for a captcha"})
    public boolean enableCaptcha = true;
    public int captchaChance = 100;
    public boolean doMathsCaptcha = false;
    public boolean kickOnCaptchaFail = false;
    /**
     * 200 ticks is ten seconds at the game's 20 ticks per second.
     */
    public long captchaTimeoutTicks = 200;

    @Comment({"", "Ticks a fish takes to bite before time boosting enchants"})
    public int defaultCatchTime = 200;

    @Comment({"", "Remove the vanilla catch, give its experience, multiply it by the drop booster"})
    public boolean removeDefaultDrop = true;
    public boolean shouldGiveDefaultExp = true;
    public boolean applyDropBoosterToDefaultDrops = false;
    @Comment("Put drops in the player's inventory instead of dropping them at their feet")
    public boolean shouldDropsBeGivenToPlayer = true;

    /**
     * Lombok getters expose both combinations. By default, left clicks toggle autosell and right
     * clicks open the menu, whether in the air or on a block.
     */
    @Getter
    @ConfigurationElement
    public static class Combinations {
        private ButtonCombination autosellToggle = new ButtonCombination(true, Txt.list("LEFT_CLICK_AIR", "LEFT_CLICK_BLOCK"));
        private ButtonCombination menu = new ButtonCombination(true, Txt.list("RIGHT_CLICK_AIR", "RIGHT_CLICK_BLOCK"));
    }
}
