/*
 * Loads upgrades.yml and runs the menu for upgrading the held rod. open checks the item in hand
 * and builds a Gui from the layout rows. It adds the fill item, then one item per UpgradeItem
 * whose enchant id loosely matches an enabled enchant, with placeholders filled from the rod's
 * level, the next cost and the player's balance. A click calls upgrade, which re-reads the held
 * rod, checks max level and balance, charges the player, raises the level by one and writes the
 * rod back to the main hand. It then reopens the menu a tick later so the new values show. The
 * static instance comes from the constructor and must exist before open.
 */
package me.fullpage.manticrods.data;

import de.exlll.configlib.BukkitYamlConfiguration;
import de.exlll.configlib.annotation.Comment;
import de.exlll.configlib.annotation.ElementType;
import de.exlll.configlib.format.FieldNameFormatters;
import me.fullpage.manticlib.gui.Gui;
import me.fullpage.manticlib.gui.KeyGuiItem;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.util.ManticFormatter;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.MPlayer;
import me.fullpage.manticrods.wrappers.MenuItem;
import me.fullpage.manticrods.wrappers.Parser;
import me.fullpage.manticrods.wrappers.Rod;
import me.fullpage.manticrods.wrappers.UpgradeItem;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Upgrades extends BukkitYamlConfiguration {

    private static Upgrades instance;

    public Upgrades(Plugin plugin) {
        super(new File(plugin.getDataFolder(), "upgrades.yml").toPath(), BukkitYamlProperties.builder().setFormatter(FieldNameFormatters.LOWER_HYPHON).build());
        instance = this;
    }

    @Comment({"The upgrade menu of the held rod: each layout character is a slot showing the item with that key"})
    public String title = "&8Upgrade your rod";
    /**
     * Four rows of nine slots. '#' is the fill item's key, and 'a' to 'i' are the keys of the
     * default upgrade items.
     */
    public List<String> layout = Txt.list("#########", "#abcdefg#", "###h#i###", "#########");
    public MenuItem fillItem = new MenuItem(" ", "", new ArrayList<>(), false, "GRAY_STAINED_GLASS_PANE", 0, "#", null, null);

    @Comment({"", "One item per enchant (its id in enchants.json); the next level costs base-cost + additional-cost-per-level x levels above the starting level",
            "Placeholders: %enchant%, %level%, %max%, %cost%, %balance%"})
    @ElementType(UpgradeItem.class)
    public List<UpgradeItem> upgradeItems = Txt.list(
            item("a", "ShardFinder", "EMERALD", "Finds shards while you fish", 10L, 5L),
            item("b", "KeyFinder", "TRIPWIRE_HOOK", "Finds crate keys while you fish", 10L, 5L),
            item("c", "SpawnerFinder", "SPAWNER", "Finds spawners while you fish", 25L, 10L),
            item("d", "DropBooster", "CHEST", "Catches more fish at once", 10L, 5L),
            item("e", "Autosell", "GOLD_INGOT", "Sells your catch by itself", 100L, 0L),
            item("f", "MoneyFinder", "DIAMOND", "Finds money while you fish", 10L, 5L),
            item("g", "EXPFinder", "EXPERIENCE_BOTTLE", "Finds experience while you fish", 10L, 5L),
            item("h", "Haste", "GOLDEN_PICKAXE", "Haste while you hold the rod", 20L, 10L),
            item("i", "TimeBooster", "CLOCK", "Fish bite sooner", 10L, 5L));

    /**
     * Builds a default entry whose name and lore keep their placeholders until the menu fills them
     * per rod. The trailing arguments are durability 0, the layout key, the enchant id, the base
     * cost and the cost added per level.
     */
    private static UpgradeItem item(String key, String enchant, String material, String description, Long baseCost, Long additionalCostPerLevel) {
        return new UpgradeItem("&b&l%enchant%", "", Txt.list("&7" + description, "", "&7Level: &f%level%&7/&f%max%", "&7Cost: &f%cost%",
                "&7Balance: &f%balance%", "", "&eClick to upgrade"), false, material, 0, key, enchant, baseCost, additionalCostPerLevel);
    }

    /**
     * Lower-cases the id and drops everything except letters and digits, so "Drop_Booster",
     * "drop-booster" and "DropBooster" all become "dropbooster". A null id becomes "".
     */
    private static String normalise(String id) {
        return id == null ? "" : id.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /**
     * Returns the first registered enchant whose normalised id equals the normalised lookup id, or
     * null when none does.
     */
    private static Enchant find(String id) {
        for (Enchant enchant : Enchants.get().getEnchants()) if (enchant != null && normalise(enchant.getId()).equals(normalise(id))) return enchant;
        return null;
    }

    /**
     * Gives the price of the next level. With base 10, extra 5, default level 0 and current level
     * 3, the cost is 10 + 5×3 = 25. At or below the default level only the base is charged, and a
     * null cost counts as 0.
     */
    private static long cost(UpgradeItem item, Enchant enchant, int level) {
        long base = item.getBaseCost() == null ? 0 : item.getBaseCost(), extra = item.getAdditionalCostPerLevel() == null ? 0 : item.getAdditionalCostPerLevel();
        return base + extra * Math.max(0, level - enchant.getDefaultLevel());
    }

    /**
     * %amount% receives the same text as %cost%, so messages can use either placeholder.
     */
    private static String fill(String text, Enchant enchant, int level, String costText) {
        return text.replace("%enchant%", Rods.name(enchant)).replace("%level%", String.valueOf(level)).replace("%max%", String.valueOf(enchant.getMaxLevel()))
                .replace("%cost%", costText).replace("%amount%", costText);
    }

    /**
     * A null or empty message is skipped, so a blank config entry sends nothing.
     */
    private static void send(Player player, String message) {
        if (!Utils.isNullOrEmpty(message)) player.sendMessage(Util.addPrefix(message));
    }

    /**
     * Does nothing beyond a message when the held item is not a configured rod. The fill item is
     * added before the upgrade items.
     */
    public static void open(Player player) {
        Rod rod = new Rod(player.getItemInHand());
        if (!rod.isValid()) {
            send(player, Messages.get().notHoldingRodMessage);
            return;
        }
        Gui gui = new Gui(Txt.parse(instance.title), instance.layout.toArray(new String[0]));
        gui.setDestroyOnClose(true);
        KeyGuiItem fill = instance.fillItem == null ? null : instance.fillItem.build();
        if (fill != null) gui.addItem(fill);
        // The balance is computed once per opening and shared by every item's placeholders.
        String balance = new ManticFormatter(MPlayers.get(player).getShards(MPlayer.EconomyUsage.UPGRADES)).format();
        for (UpgradeItem upgradeItem : instance.upgradeItems) {
            Enchant enchant = upgradeItem == null ? null : find(upgradeItem.getEnchant());
            if (enchant == null || !enchant.isEnabled()) continue;
            int level = rod.getLevel(enchant);
            // Fills each name and lore line with this rod's level. When the enchant is at max
            // level, %cost% shows "Max" instead of a number.
            KeyGuiItem item = upgradeItem.build(new Parser() {
                @Override
                public String parse(String toParse) {
                    return toParse == null ? null : fill(toParse, enchant, level, level >= enchant.getMaxLevel() ? "Max" : new ManticFormatter(cost(upgradeItem, enchant, level)).format()).replace("%balance%", balance);
                }
            });
            if (item == null) continue;
            // The click handler passes only the upgrade item and the enchant. upgrade re-reads the
            // level and cost at click time, so a menu left open with stale numbers still charges
            // the current price.
            item.action(click -> {
                upgrade((Player) click.getWhoClicked(), upgradeItem, enchant);
                return true;
            });
            gui.addItem(item);
        }
        gui.show(player);
    }

    private static void upgrade(Player player, UpgradeItem upgradeItem, Enchant enchant) {
        // The held item is read again because it may have changed since the menu opened. If it is
        // no longer a rod, the menu closes.
        Rod rod = new Rod(player.getItemInHand());
        if (!rod.isValid()) {
            player.closeInventory();
            send(player, Messages.get().notHoldingRodMessage);
            return;
        }
        int level = rod.getLevel(enchant);
        // At max level the player gets the maxLevel message and is not charged.
        if (level >= enchant.getMaxLevel()) {
            send(player, fill(Messages.get().maxLevel, enchant, level, "Max"));
            return;
        }
        long cost = cost(upgradeItem, enchant, level);
        String costText = new ManticFormatter(cost).format();
        MPlayer mPlayer = MPlayers.get(player);
        if (!mPlayer.hasEnoughShards(cost, MPlayer.EconomyUsage.UPGRADES)) {
            send(player, fill(Messages.get().notEnough, enchant, level, costText));
            return;
        }
        // The cost is taken first, then the level is raised. The rewritten stack is then placed
        // back in the main hand.
        mPlayer.takeShards(cost, MPlayer.EconomyUsage.UPGRADES);
        rod.setLevel(enchant, level + 1);
        rod.updateLore();
        player.getInventory().setItemInMainHand(rod.getItemStack());
        send(player, fill(Messages.get().upgradeSuccess, enchant, level + 1, costText));
        // The reopen runs on the next scheduler tick, and only if the player is still online.
        Bukkit.getScheduler().runTask(ManticRods.getInstance(), () -> {
            if (player.isOnline()) open(player);
        });
    }
}
