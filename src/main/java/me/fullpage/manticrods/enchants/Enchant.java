/*
 * Holds one configurable enchant definition that a configuration library can build from file data.
 * It carries optional tuning for shard, experience, money and custom-economy rewards, plus
 * commands, messages, chance effects, held potions and tick reduction. Most optional values are
 * nullable boxes whose getters substitute a default, so a missing key reads as zero, false, an
 * empty list or ALL; a few getters return the raw value instead. Starting and maximum levels are
 * seeded from the global Configuration at construction and can be overridden with the chained
 * setters. Identity rests on the id alone.
 */
package me.fullpage.manticrods.enchants;

import de.exlll.configlib.annotation.ConfigurationElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.CommandDispatchType;

import org.bukkit.potion.PotionEffect;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Marked as a nested configuration element so the configuration library can map its fields.
 */
@ConfigurationElement
public class Enchant {
    /**
     * Sole basis of equals and hashCode; it is final, so a definition cannot be renamed after
     * creation.
     */
    private final @NotNull String id;
    private final double chance;
    private final double chancePerUpgrade;
    /**
     * Null means the value was never set and counts as enabled; only an explicit false disables.
     */
    private @Nullable Boolean enabled;
    private @Nullable Integer shardsPer;
    private @Nullable Integer additionalShardsPerUpgrade;
    private @Nullable Integer expPer;
    private @Nullable Integer additionalExpPerUpgrade;
    private List<String> commands;
    private @Nullable CommandDispatchType commandDispatchType;
    private int defaultLevel;
    private int maxLevel;
    private @Nullable Boolean autosell;
    private @Nullable Double moneyPer;
    private @Nullable Double additionalMoneyPerUpgrade;
    private @Nullable List<String> messages;
    private @Nullable List<String> chanceEffects;
    private @Nullable Long extraMoneyPerSellLevel;
    private @Nullable Double extraDropsPerLevel;
    private @Nullable String publicBroadcastMessageWhenActivated;
    private @Nullable List<String> holdingPotions;
    private @Nullable Integer holdingPotionsAmplifierIncreasePerLevel;
    @Deprecated
    private @Nullable List<String> holdingEnchants;
    @Deprecated
    private @Nullable Integer holdingEnchantAmplifierIncreasePerLevel;
    private @Nullable Integer lessTicksPerUpgrade;
    public @Nullable String customEconomy;
    public @Nullable Double customEconomyPer;
    public @Nullable Double additionalCustomEconomyPerUpgrade;

    /**
     * Both level bounds read Configuration.get() here, so the global configuration must already be
     * available before any enchant is built.
     */
    public Enchant(@NotNull String id, double chance, double chancePerUpgrade) {
        this.id = id;
        this.chance = chance;
        this.chancePerUpgrade = chancePerUpgrade;
        this.defaultLevel = Configuration.get().defaultStartingEnchantLevel;
        this.maxLevel = Configuration.get().defaultMaxEnchantLevel;
    }

    /**
     * No-argument entry point for reflective instantiation. It starts with an empty id, chance 1
     * and no per-upgrade gain, while still taking level defaults from Configuration.
     */
    private Enchant() {
        this.id = "";
        this.chance = 1;
        this.chancePerUpgrade = 0;
        this.defaultLevel = Configuration.get().defaultStartingEnchantLevel;
        this.maxLevel = Configuration.get().defaultMaxEnchantLevel;
    }

    public @NotNull String getId() {
        return this.id;
    }

    public boolean isEnabled() {
        return this.enabled == null || this.enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Enchant setShardsPer(Integer shardsPer) {
        this.shardsPer = shardsPer;
        return this;
    }

    /**
     * Unset reads as 0, so callers can add it without a null check.
     */
    public Integer getShardsPer() {
        return this.shardsPer == null ? 0 : shardsPer;
    }

    public Enchant setAdditionalShardsPerUpgrade(Integer additionalShardsPerUpgrade) {
        this.additionalShardsPerUpgrade = additionalShardsPerUpgrade;
        return this;
    }

    public Integer getAdditionalShardsPerUpgrade() {
        return this.additionalShardsPerUpgrade == null ? 0 : additionalShardsPerUpgrade;
    }

    public double getChance() {
        return this.chance;
    }

    /**
     * Null and an empty list both count as having no commands, but getCommands itself may still
     * return null.
     */
    public boolean hasCommands() {
        return this.commands != null && !this.commands.isEmpty();
    }

    public List<String> getCommands() {
        return this.commands;
    }

    public Enchant setCommands(List<String> commands) {
        this.commands = commands;
        return this;
    }

    public int getDefaultLevel() {
        return this.defaultLevel;
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public Enchant setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
        return this;
    }

    public Enchant setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
        return this;
    }

    /**
     * Sets both bounds in one chained call, with the same effect as calling setDefaultLevel and
     * then setMaxLevel.
     */
    public Enchant setDefaultLevelAndMaxLevel(int defaultLevel, int maxLevel) {
        this.defaultLevel = defaultLevel;
        this.maxLevel = maxLevel;
        return this;
    }

    public double getChancePerUpgrade() {
        return this.chancePerUpgrade;
    }

    /**
     * Uses the opposite default to isEnabled: null reads as false, so autosell is off unless
     * explicitly set true.
     */
    public boolean isAutosell() {
        return this.autosell != null && this.autosell;
    }

    public Enchant setAutosell(Boolean autosell) {
        this.autosell = autosell;
        return this;
    }

    /**
     * The int literal 0 is widened and boxed, so an unset value returns 0.0.
     */
    public Double getMoneyPer() {
        return moneyPer == null ? 0 : moneyPer;
    }

    public Enchant setMoneyPer(Double moneyPer) {
        this.moneyPer = moneyPer;
        return this;
    }

    public Double getAdditionalMoneyPerUpgrade() {
        return additionalMoneyPerUpgrade == null ? 0.0 : additionalMoneyPerUpgrade;
    }

    public Enchant setAdditionalMoneyPerUpgrade(@Nullable Double additionalMoneyPerUpgrade) {
        this.additionalMoneyPerUpgrade = additionalMoneyPerUpgrade;
        return this;
    }

    /**
     * Goes through getMessages, so null and an empty list both mean no messages.
     */
    public boolean hasMessages() {
        return this.getMessages() != null && !this.getMessages().isEmpty();
    }

    public List<String> getMessages() {
        return this.messages;
    }

    public Enchant setMessages(List<String> messages) {
        this.messages = messages;
        return this;
    }

    /**
     * Replaces any existing list with the list Txt.list builds from the single string.
     */
    public Enchant setMessage(String messages) {
        this.messages = Txt.list(messages);
        return this;
    }

    /**
     * Tests chanceEffects, treating null or an empty list as none.
     */
    public boolean hasChancePotions() {
        return this.getChanceEffects() != null && !this.getChanceEffects().isEmpty();
    }

    public List<String> getChanceEffects() {
        return this.chanceEffects;
    }

    public Enchant setChanceEffects(List<String> chanceEffects) {
        this.chanceEffects = chanceEffects;
        return this;
    }

    public Long getExtraMoneyPerSellLevel() {
        return extraMoneyPerSellLevel == null ? 0 : extraMoneyPerSellLevel;
    }

    public void setExtraMoneyPerSellLevel(@Nullable Long extraMoneyPerSellLevel) {
        this.extraMoneyPerSellLevel = extraMoneyPerSellLevel;
    }

    /**
     * Returns the stored value unchanged, so unlike most getters here it may be null.
     */
    public Double getExtraDropsPerLevel() {
        return extraDropsPerLevel;
    }

    public void setExtraDropsPerLevel(Double extraDropsPerLevel) {
        this.extraDropsPerLevel = extraDropsPerLevel;
    }

    /**
     * An unset dispatch type falls back to CommandDispatchType.ALL.
     */
    public CommandDispatchType getCommandDispatchType() {
        return this.commandDispatchType == null ? CommandDispatchType.ALL : this.commandDispatchType;
    }

    public void setCommandDispatchType(@Nullable CommandDispatchType commandDispatchType) {
        this.commandDispatchType = commandDispatchType;
    }

    public @Nullable String getPublicBroadcastMessageWhenActivated() {
        return this.publicBroadcastMessageWhenActivated;
    }

    public void setPublicBroadcastMessageWhenActivated(@Nullable String publicBroadcastMessageWhenActivated) {
        this.publicBroadcastMessageWhenActivated = publicBroadcastMessageWhenActivated;
    }

    /**
     * Falls back to Collections.emptyList(), which is immutable, so callers must not add to the
     * returned list when nothing was set; addHoldingPotion covers that case.
     */
    public List<String> getHoldingPotions() {
        return holdingPotions == null ? Collections.emptyList() : holdingPotions;
    }

    /**
     * Reads the deprecated holdingEnchants field, which is stored separately from holdingPotions;
     * nothing here merges the two lists.
     */
    @Deprecated
    public List<String> getHoldingPotionsOld() {
        return holdingEnchants == null ? Collections.emptyList() : holdingEnchants;
    }

    @Deprecated
    public void setHoldingPotionsOld(List<String> holdingEnchants) {
        this.holdingEnchants = holdingEnchants;
    }

    /**
     * Parses each stored string through Util.parsePotionEffect and skips entries that yield null.
     * For example, three strings with one unparseable entry return two effects. The result is
     * always a fresh mutable list.
     */
    public List<PotionEffect> getParsedPotions() {
        List<PotionEffect> potionEffects = new ArrayList<>();
        List<String> holdingPotions = getHoldingPotions();
        if (holdingPotions.isEmpty()) {
            return potionEffects;
        }
        for (String holdingPotion : holdingPotions) {
            PotionEffect potionEffect = Util.parsePotionEffect(holdingPotion);
            if (potionEffect != null) {
                potionEffects.add(potionEffect);
            }
        }
        return potionEffects;
    }

    /**
     * Creates the backing list on first use, so an enchant built with no potions can still be
     * given one, as HasteEnchant does.
     */
    public void addHoldingPotion(String holdingPotion) {
        if (holdingPotions == null) {
            holdingPotions = new ArrayList<>();
        }
        holdingPotions.add(holdingPotion);
    }

    public void setHoldingPotions(@Nullable List<String> holdingPotions) {
        this.holdingPotions = holdingPotions;
    }

    public Integer getHoldingPotionsAmplifierIncreasePerLevel() {
        return holdingPotionsAmplifierIncreasePerLevel == null ? 0 : holdingPotionsAmplifierIncreasePerLevel;
    }

    public void setHoldingPotionsAmplifierIncreasePerLevel(@Nullable Integer holdingPotionsAmplifierIncreasePerLevel) {
        this.holdingPotionsAmplifierIncreasePerLevel = holdingPotionsAmplifierIncreasePerLevel;
    }

    /**
     * Unlike the current getter, this deprecated one returns null when unset.
     */
    @Deprecated
    public Integer getHoldingPotionsAmplifierIncreasePerLevelOld() {
        return this.holdingEnchantAmplifierIncreasePerLevel;
    }

    @Deprecated
    public void setHoldingPotionsAmplifierIncreasePerLevelOld(@Nullable Integer holdingPotionsAmplifierIncreasePerLevel) {
        this.holdingEnchantAmplifierIncreasePerLevel = holdingPotionsAmplifierIncreasePerLevel;
    }

    /**
     * Returned as stored, so it is null when unset.
     */
    public @Nullable Integer getExpPer() {
        return this.expPer;
    }

    public void setExpPer(@Nullable Integer expPer) {
        this.expPer = expPer;
    }

    /**
     * Also returned raw, with no zero fallback.
     */
    public Integer getAdditionalExpPerUpgrade() {
        return additionalExpPerUpgrade;
    }

    public void setAdditionalExpPerUpgrade(Integer additionalExpPerUpgrade) {
        this.additionalExpPerUpgrade = additionalExpPerUpgrade;
    }

    /**
     * Unset reads as 0.
     */
    public Integer getLessTicksPerUpgrade() {
        return this.lessTicksPerUpgrade == null ? 0 : this.lessTicksPerUpgrade;
    }

    public void setLessTicksPerUpgrade(Integer lessTicksPerUpgrade) {
        this.lessTicksPerUpgrade = lessTicksPerUpgrade;
    }

    public void setCustomEconomy(String customEconomy) {
        this.customEconomy = customEconomy;
    }

    public String getCustomEconomy() {
        return customEconomy;
    }

    /**
     * True only when a non-empty economy name and a per-amount are both set; the per-upgrade
     * increase is optional and reads as 0 when absent.
     */
    public boolean isCustomEconomy() {
        return customEconomy != null && !customEconomy.isEmpty() && customEconomyPer != null;

    }

    public Double getCustomEconomyPer() {
        return this.customEconomyPer == null ? 0 : this.customEconomyPer;
    }

    public Double getAdditionalCustomEconomyPerUpgrade() {
        return additionalCustomEconomyPerUpgrade == null ? 0 : additionalCustomEconomyPerUpgrade;
    }

    /**
     * True exactly when maxLevel is one more than defaultLevel. For example, default 0 and max 1
     * gives 1 - 1 == 0, which is true; HasteEnchant's 0 and 3 gives 2, which is false.
     */
    public boolean hasOnlyOneLevel() {
        return maxLevel - 1 == defaultLevel;
    }

    /**
     * Compares ids only, so other settings are ignored and a subclass instance with the same id is
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Enchant)) return false;
        Enchant enchant = (Enchant) o;
        return Objects.equals(this.getId(), enchant.getId());
    }

    /**
     * Hashes only the id, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.getId());
    }
}
