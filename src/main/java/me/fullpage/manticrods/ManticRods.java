package me.fullpage.manticrods;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;
import me.fullpage.manticlib.ManticLib;
import me.fullpage.manticlib.command.ManticCommand;
import me.fullpage.manticrods.api.providers.ProviderHandler;
import me.fullpage.manticrods.commands.CaptchaCmd;
import me.fullpage.manticrods.commands.FishCmd;
import me.fullpage.manticrods.commands.FishTopCmd;
import me.fullpage.manticrods.commands.RodCmd;
import me.fullpage.manticrods.commands.ShardShopCmd;
import me.fullpage.manticrods.commands.ShardTopCmd;
import me.fullpage.manticrods.commands.ShardsCmd;
import me.fullpage.manticrods.commands.UpgradeCmd;
import me.fullpage.manticrods.data.Commands;
import me.fullpage.manticrods.data.Configuration;
import me.fullpage.manticrods.data.Drops;
import me.fullpage.manticrods.data.Enchants;
import me.fullpage.manticrods.data.FishingEvent;
import me.fullpage.manticrods.data.Leaderboard;
import me.fullpage.manticrods.data.MPlayers;
import me.fullpage.manticrods.data.Messages;
import me.fullpage.manticrods.data.Rods;
import me.fullpage.manticrods.data.ShardShop;
import me.fullpage.manticrods.data.Upgrades;
import me.fullpage.manticrods.economy.EcoBitsProvider;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.hooks.ecobits.EcoBitsHook;
import me.fullpage.manticrods.listeners.FishingListener;
import me.fullpage.manticrods.listeners.InteractionListeners;
import me.fullpage.manticrods.listeners.ItemHeldListener;
import me.fullpage.manticrods.listeners.UpgradeListener;
import me.fullpage.manticrods.tasks.FishingEventTask;
import me.fullpage.manticrods.tasks.FishingScheduleEventTask;
import me.fullpage.manticrods.tasks.PayoutTask;
import me.fullpage.manticrods.tasks.PotionTask;
import me.fullpage.manticrods.util.Permissions;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.Rod;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ManticRods extends JavaPlugin {
    /** How long a first "resetall" waits for its confirmation. */
    private static final long RESET_CONFIRM_MILLIS = 10_000L;
    /**
     * One shared generator, handed out by random() and used for the legacy roll in isLucky.
     */
    private static final Random RANDOM = new Random();
    @Getter
    private static ManticRods instance;

    @Getter private Configuration configuration;
    @Getter private Commands commands;
    @Getter private Messages messages;
    private Enchants enchants;
    private Drops drops;
    @Getter private Rods rods;
    private Upgrades upgrades;
    private ShardShop shardShop;
    private Leaderboard leaderboard;
    @Getter private FishingEvent fishingEvent;
    private MPlayers mPlayers;
    @Getter private EcoBitsHook ecoBitsHook;
    /** Players holding a rod right now. */
    @Getter private final Set<UUID> activeHolders = new HashSet<>();
    private PayoutTask payoutTask;

    public static Random random() {
        return RANDOM;
    }

    @Override
    public void onEnable() {
        // Set before anything else: the commands and listeners built below read
        // ManticRods.getInstance() in their constructors.
        instance = this;
        // Each file is loaded (and written with its defaults) before the next is created:
        // every Enchant's constructor reads its default levels from the loaded Configuration.
        (configuration = new Configuration(this)).loadAndSave();
        (commands = new Commands(this)).loadAndSave();
        (messages = new Messages(this)).loadAndSave();
        (enchants = new Enchants(this)).load(this);
        (drops = new Drops(this)).loadAndSave();
        (rods = new Rods(this)).loadAndSave();
        (upgrades = new Upgrades(this)).loadAndSave();
        (shardShop = new ShardShop()).loadAndSave();
        (leaderboard = new Leaderboard()).loadAndSave();
        (fishingEvent = new FishingEvent(this)).loadAndSave();
        (mPlayers = new MPlayers()).load(this);

        // Must exist before setupEconomyProvider, which reads ecoBitsHook.getIntegratedPlugin().
        ecoBitsHook = new EcoBitsHook();
        setupEconomyProvider();

        // Commands take their names from commands.yml, so they are registered only after that file
        // is loaded.
        for (ManticCommand command : List.of(new RodCmd(), new CaptchaCmd(), new FishTopCmd(), new ShardsCmd(),
                new ShardShopCmd(), new ShardTopCmd(), new FishCmd(), new UpgradeCmd())) command.register();

        new FishingListener();
        Bukkit.getPluginManager().registerEvents(new InteractionListeners(), this);
        Bukkit.getPluginManager().registerEvents(new ItemHeldListener(), this);
        Bukkit.getPluginManager().registerEvents(new UpgradeListener(), this);
        // a player who has joined is known by name to /shards (give, pay, balance ...) before fishing or typing a command
        Bukkit.getPluginManager().registerEvent(PlayerJoinEvent.class, new Listener() {}, EventPriority.NORMAL,
                (listener, event) -> MPlayers.get(((PlayerJoinEvent) event).getPlayer()), this);

        // Kept in a field, unlike the other tasks, so onReload can cancel and replace it.
        payoutTask = new PayoutTask(this);
        new PotionTask();
        new FishingEventTask(this);
        new FishingScheduleEventTask(this);

        for (Player player : Bukkit.getOnlinePlayers()) // after a reload, rods already in hand
            if (new Rod(player.getItemInHand()).isValid()) activeHolders.add(player.getUniqueId());
    }

    /** Reads every YAML file again (writing the keys it lacks) and enchants.json, in onEnable's order. */
    private void loadFiles() {
        // MPlayers is not read again here; onReload writes the in-memory player data out instead.
        configuration.loadAndSave();
        commands.loadAndSave();
        messages.loadAndSave();
        enchants.load(this);
        drops.loadAndSave();
        rods.loadAndSave();
        upgrades.loadAndSave();
        shardShop.loadAndSave();
        leaderboard.loadAndSave();
        fishingEvent.loadAndSave();
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped before the player data was loaded.
        if (mPlayers != null) mPlayers.save();
        PotionTask.giveAllBack();
    }

    /** /rod reload: every file is read again; command names and aliases need a restart. */
    public void onReload() {
        loadFiles();
        mPlayers.save(); // player data lives in memory: keep it, write it out
        setupEconomyProvider();
        // fishingevent.yml was just read again; TimeZone.getTimeZone gives GMT for an unknown ID
        // rather than failing.
        FishingScheduleEventTask.timeZone = TimeZone.getTimeZone(fishingEvent.timeZone);
        payoutTask.cancel(); // the payout period (sell-timer) may have changed
        payoutTask = new PayoutTask(this);
    }

    /**
     * Registers EcoBits as the economy provider when one of the provider settings names it
     * ("ecobits", or "ecobits:CURRENCY"; the currency defaults to "shards") and the EcoBits plug-in is there.
     */
    private void setupEconomyProvider() {
        // Only an EcoBits provider is removed, so a reload that no longer names "ecobits" drops
        // it, while any other registered provider stays.
        if (ProviderHandler.getEconomyProvider() instanceof EcoBitsProvider) ProviderHandler.unregisterEconomyProvider();
        for (String name : new String[]{configuration.economyProvider, configuration.shopEconomyProvider, configuration.upgradesEconomyProvider}) {
            // A null setting becomes an empty name and never matches. The limit of 2 keeps later
            // colons: "ecobits:a:b" uses currency "a:b".
            String[] split = name == null ? new String[]{""} : name.split(":", 2);
            // The first setting that names EcoBits wins. The loop returns after it, so a different
            // currency in a later setting is ignored.
            if (!split[0].trim().equalsIgnoreCase(EcoBitsHook.PLUGIN_NAME)) continue;
            // Present is enough: it may be enabled after this plug-in; the provider checks isActive() on every use.
            if (ecoBitsHook.getIntegratedPlugin() == null) {
                getLogger().warning("EcoBits is set as an economy provider, but the EcoBits plugin is not installed.");
                return;
            }
            // "ecobits" and "ecobits: " both fall back to "shards".
            String currency = split.length > 1 && !split[1].trim().isEmpty() ? split[1].trim() : "shards";
            ProviderHandler.registerEconomyProvider(new EcoBitsProvider(currency));
            getLogger().info("Using EcoBits currency '" + currency + "' as the economy provider.");
            return;
        }
    }

    /** The price one item of the drop sells for (the caller multiplies it by the amount caught). */
    public double getSellPrice(Drops.Drop drop) {
        // A null drop, or a negative sell-price in drops.yml, sells for 0.
        return drop == null ? 0D : Math.max(0D, drop.getSellPrice());
    }

    public void giveMoney(OfflinePlayer player, Double amount) {
        // A null, zero or negative amount pays nothing.
        if (player != null && amount != null && amount > 0) ManticLib.get().getVault().giveMoney(player, amount, null);
    }

    /**
     * Whether the enchant activates on this catch, for a rod that has levelsGained levels over the enchant's starting level.
     * Without any gained level the enchant is not on the rod. The chances are percentages.
     * Current rule: the first level has the enchant's chance, each further level adds chancePerUpgrade; rolled as a real number.
     * Legacy rule (Enchants.useLegacyChances): every gained level, the first included, adds chancePerUpgrade; rolled as a whole number 1..100.
     */
    public boolean isLucky(Enchant enchant, int levelsGained) {
        if (enchant == null || levelsGained <= 0) return false;
        // Example: chance 5, chance-per-upgrade 2, 3 levels gained gives 5 + 2*3 = 11, so rolls
        // 1..11 out of 1..100 hit. Any total of 100 or more always hits.
        if (enchants.useLegacyChances)
            return RANDOM.nextInt(100) + 1 <= enchant.getChance() + enchant.getChancePerUpgrade() * levelsGained;
        // Same example under the current rule: 5 + 2*(3-1) = 9, a 9% chance.
        double chance = enchant.getChance() + enchant.getChancePerUpgrade() * (levelsGained - 1);
        // At 100 or more no roll is drawn. nextDouble(100) lies in [0, 100), so a chance of 0
        // never hits.
        return chance >= 100D || ThreadLocalRandom.current().nextDouble(100D) < chance;
    }

    /** "resetall": wipes every player's stored data once the sender repeats it within ten seconds. */
    public static void resetData(CommandSender sender, ManticCommand command) {
        if (!sender.hasPermission(Permissions.RESET_ALL_SHARDS.getPerm())) {
            sender.sendMessage(Util.addPrefix("&cYou don't have permission to do that."));
            return;
        }
        // Removed on every try: a late repeat counts as a new first request and starts the wait
        // again.
        Long asked = ShardsCmd.getResetAllMap().remove(sender);
        if (asked == null || System.currentTimeMillis() - asked > RESET_CONFIRM_MILLIS) {
            ShardsCmd.getResetAllMap().put(sender, System.currentTimeMillis());
            sender.sendMessage(Util.addPrefix("&cThis resets the shards and fish caught of every player. Type &f/"
                    + command.getName() + " resetall &cagain within " + RESET_CONFIRM_MILLIS / 1000 + " seconds to confirm."));
            return;
        }
        // Order: wipe, add online players back so they stay known by name, then save so the file
        // matches the emptied data.
        MPlayers.get().reset();
        for (Player player : Bukkit.getOnlinePlayers()) MPlayers.get(player); // known again, as on joining
        MPlayers.get().save();
        sender.sendMessage(Util.addPrefix("&aThe data of every player has been reset."));
    }
}
