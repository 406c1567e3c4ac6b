/*
 * A per-player record keyed by UUID, holding shards, catch counts, money owed and captcha state;
 * Gson does not save the transient fields. For spending, each EconomyUsage picks the internal
 * shard field or the registered EconomyProvider through Util's internal-economy checks. addShards
 * instead follows Configuration's economy-provider setting. The captcha cooldown is stored as an
 * absolute wall-clock end time and compared with System.currentTimeMillis.
 */
package me.fullpage.manticrods.wrappers;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticrods.api.providers.ProviderHandler;
import me.fullpage.manticrods.api.providers.economy.EconomyProvider;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.tasks.FishingEventTask;
import me.fullpage.manticrods.util.Util;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/** A player's stored data, kept (gson) in data/mplayers.json by MPlayers. */
@Getter
@Setter
public class MPlayer {
    /** How long a player waits after a failed or timed-out captcha before fishing again. */
    public static final long CAPTCHA_COOLDOWN_MILLIS = 60_000L;

    public enum EconomyUsage { SHOP, UPGRADES }

    private UUID uuid;
    private String name;
    private long shards;
    private long fishCaught;
    /** Fish caught in the running fishing event; events don't outlive a restart, so neither does this. */
    private transient long fishingEventCaught;
    private Double moneyOwed;
    @Getter(lombok.AccessLevel.NONE) @Setter(lombok.AccessLevel.NONE)
    private long captchaCooldownEnd;
    private transient boolean doingCaptcha;

    public MPlayer() {
    }

    /**
     * When the name is missing, it is looked up from the offline player and cached. It falls back
     * to the UUID string, then to "".
     */
    public String getName() {
        if (name == null && uuid != null) {
            OfflinePlayer offline = Bukkit.getOfflinePlayer(uuid);
            if (offline != null) name = offline.getName();
        }
        return name != null ? name : uuid != null ? uuid.toString() : "";
    }

    public Player getPlayer() {
        return uuid == null ? null : Bukkit.getPlayer(uuid);
    }

    public void sendMessage(String message) {
        Player player = getPlayer();
        if (player != null && message != null && !message.isEmpty()) player.sendMessage(Txt.parse(message));
    }

    public void sendPrefixMessage(String message) {
        Player player = getPlayer();
        if (player != null && message != null && !message.isEmpty()) player.sendMessage(Util.addPrefix(message));
    }

    // Shards kept by ManticRods itself, or given to the registered provider when economy-provider names one

    public void addShards(long amount) {
        EconomyProvider provider = ProviderHandler.getEconomyProvider();
        // Any economy-provider value other than "internal" sends the shards to the provider, as
        // long as one is registered. Otherwise they go to the internal balance.
        if (!Configuration.get().economyProvider.equals("internal") && provider != null) provider.addBalance(uuid, amount);
        else shards += amount;
    }

    /**
     * Acts only on the internal balance and clamps at zero, so taking 50 from 30 leaves 0.
     */
    public void takeShards(long amount) {
        shards = Math.max(0L, shards - amount);
    }

    /**
     * Moves internal shards only. A negative amount, or more than the payer holds, returns false
     * and leaves both balances unchanged.
     */
    public boolean payShards(MPlayer target, long amount) {
        if (amount < 0 || shards < amount) return false;
        shards -= amount;
        target.shards += amount;
        return true;
    }

    // Shards as the shop or the upgrades spend them: ManticRods' own, or the registered economy provider's
    // (none registered for a configured provider: nothing to spend)

    private static boolean internal(EconomyUsage usage) {
        return usage == EconomyUsage.SHOP ? Util.isUsingInternalShopEconomy() : Util.isUsingInternalUpgradesEconomy();
    }

    /**
     * For an external usage with no provider registered, the balance reads 0 and hasEnoughShards
     * returns false, so nothing can be spent.
     */
    public long getShards(EconomyUsage usage) {
        if (internal(usage)) return shards;
        EconomyProvider provider = ProviderHandler.getEconomyProvider();
        // longValue truncates the provider's balance, so 12.9 reads as 12.
        return provider == null ? 0L : provider.getBalance(uuid).longValue();
    }

    public boolean hasEnoughShards(long amount, EconomyUsage usage) {
        if (internal(usage)) return shards >= amount;
        EconomyProvider provider = ProviderHandler.getEconomyProvider();
        return provider != null && provider.hasEnough(uuid, amount);
    }

    /**
     * With an external usage and no provider registered, nothing is taken.
     */
    public void takeShards(long amount, EconomyUsage usage) {
        EconomyProvider provider = ProviderHandler.getEconomyProvider();
        if (internal(usage)) takeShards(amount);
        else if (provider != null) provider.removeBalance(uuid, amount);
    }

    // Fishing

    public void incrementFishCaught(long amount) {
        // The event counter also grows, but only while FishingEventTask reports a running event.
        fishCaught += amount;
        if (FishingEventTask.isRunning()) fishingEventCaught += amount;
    }

    /**
     * A null value reads as 0, which lets addMoneyOwed add to it.
     */
    public Double getMoneyOwed() {
        return moneyOwed == null ? 0D : moneyOwed;
    }

    public void addMoneyOwed(double amount) {
        moneyOwed = getMoneyOwed() + amount;
    }

    // Captcha

    public boolean isOnCaptchaCooldown() {
        return getCaptchaMillisLeft() > 0;
    }

    /**
     * With the end at 100000 and the time now at 70000, the result is 30000. Once the time passes
     * the end it stays at 0, so the cooldown lapses without any reset.
     */
    public long getCaptchaMillisLeft() {
        return Math.max(0L, captchaCooldownEnd - System.currentTimeMillis());
    }

    /**
     * Starts a 60-second cooldown from now and overwrites any earlier end time.
     */
    public void setOnCaptchaCooldown() {
        captchaCooldownEnd = System.currentTimeMillis() + CAPTCHA_COOLDOWN_MILLIS;
    }
}
