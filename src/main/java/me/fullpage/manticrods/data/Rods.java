/*
 * Loads rods.yml through ConfigLib with lower-case hyphenated keys, and the static get returns the
 * instance built most recently. Each RodSetting describes one rod type. Its build method makes a
 * fishing rod and wraps it in a Rod, which writes the type, owner and starting enchant levels into
 * the item's persistent data. Rod.updateLore then calls getLore here, which expands the type's
 * lore template using the rod's state and the enchant-format and autosell strings. The static
 * instance must therefore be set before any rod is built or has its lore refreshed.
 */
package me.fullpage.manticrods.data;

import de.exlll.configlib.BukkitYamlConfiguration;
import de.exlll.configlib.annotation.Comment;
import de.exlll.configlib.annotation.ConfigurationElement;
import de.exlll.configlib.annotation.ElementType;
import de.exlll.configlib.format.FieldNameFormatters;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import me.fullpage.manticlib.builders.ItemBuilder;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.wrappers.Rod;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Rods extends BukkitYamlConfiguration {

    /**
     * Set by the constructor. It is null until a Rods is created, and each later construction
     * replaces it.
     */
    private static Rods instance;

    public static Rods get() {
        return instance;
    }

    public Rods(Plugin plugin) {
        super(new File(plugin.getDataFolder(), "rods.yml").toPath(), BukkitYamlProperties.builder().setFormatter(FieldNameFormatters.LOWER_HYPHON).build());
        instance = this;
    }

    @Comment({"In a rod's lore %enchants% becomes one enchant-format line per enchant, and %autosell% the autosell state (left out while the rod can't autosell)"})
    public String enchantFormat = "&b%enchant% &f%level%&7/&f%max%";
    public String autosellEnabled = "&7Autosell: &aEnabled";
    public String autosellDisabled = "&7Autosell: &cDisabled";

    @Comment({"", "Rod types, given with /rod give <player> <type>; %player% is the owner and %type% the type", "allowed-worlds: the worlds the rod can fish in (empty for every world)"})
    @ElementType(RodSetting.class)
    public List<RodSetting> rodSettings = Txt.list(
            new RodSetting("default", "&b&lFishing Rod", defaultLore(), false, 0, new ArrayList<>()),
            new RodSetting("super", "&6&lSuper Rod", defaultLore(), true, 0, new ArrayList<>()));

    private static List<String> defaultLore() {
        return Txt.list("&7Type: &f%type%", "&7Owner: &f%player%", "%autosell%", "", "&b&lEnchants", "%enchants%");
    }

    /**
     * Matches the type name case-insensitively and returns the first match, so a repeated type is
     * shadowed by the earlier entry. Null entries are skipped. Returns null when nothing matches,
     * which includes a null type because equalsIgnoreCase(null) is false.
     */
    public RodSetting get(String type) {
        for (RodSetting setting : rodSettings) if (setting != null && setting.type != null && setting.type.equalsIgnoreCase(type)) return setting;
        return null;
    }

    /**
     * Underscores become spaces, and a space goes between a lower-case letter and the capital
     * after it. For example "ShardFinder" becomes "Shard Finder", while "EXPFinder" stays as it is
     * because no lower-case letter comes before its F.
     */
    public static String name(Enchant enchant) {
        return enchant.getId().replace('_', ' ').replaceAll("(?<=[a-z])(?=[A-Z])", " ");
    }

    /**
     * Returns an empty list when the type is not configured or has no lore. A template line
     * containing %enchants% expands into one line per enabled enchant, sorted by id, and yields
     * nothing if no enchant is enabled. A line without %autosell% is kept unchanged. An %autosell%
     * line is kept only while the rod can autosell, and then shows the enabled or disabled text.
     */
    public static List<String> getLore(Rod rod, String owner, String type) {
        List<String> lore = new ArrayList<>();
        RodSetting setting = instance.get(type);
        if (setting == null || setting.lore == null) return lore;
        for (String line : setting.lore) {
            if (line == null) continue;
            if (line.contains("%enchants%")) {
                // %enchants% is replaced by enchantFormat first, so the %enchant%, %level% and
                // %max% inside the format get filled afterwards. For ShardFinder at level 2 of 5
                // this gives "&bShard Finder &f2&7/&f5".
                Enchants.get().getEnchants().stream().filter(e -> e != null && e.isEnabled()).sorted(Comparator.comparing(Enchant::getId))
                        .forEach(e -> lore.add(line.replace("%enchants%", instance.enchantFormat).replace("%enchant%", name(e))
                                .replace("%level%", String.valueOf(rod.getLevel(e))).replace("%max%", String.valueOf(e.getMaxLevel()))));
            } else if (!line.contains("%autosell%")) {
                lore.add(line);
            } else if (rod.canAutoSell()) {
                lore.add(line.replace("%autosell%", rod.isAutosellToggled() ? instance.autosellEnabled : instance.autosellDisabled));
            }
        }
        // %player% and %type% are filled last, so they also work inside the enchant and autosell
        // texts. String.valueOf turns a null owner or type into "null". Every line then goes
        // through Txt.parse.
        lore.replaceAll(line -> Txt.parse(line.replace("%player%", String.valueOf(owner)).replace("%type%", String.valueOf(type))));
        return lore;
    }

    /**
     * A ConfigLib element describing one rod type. ConfigLib uses the private no-arg constructor
     * when loading. The all-args constructor, used for the defaults, takes type, displayName,
     * lore, glow, customModelData and allowedWorlds in that order.
     */
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    @AllArgsConstructor
    @ConfigurationElement
    public static class RodSetting {
        @Getter
        private String type = "default";
        private String displayName = "&bFishing Rod";
        private List<String> lore = new ArrayList<>();
        private Boolean glow = false;
        private Integer customModelData = 0;
        @Getter
        private List<String> allowedWorlds = new ArrayList<>();

        /**
         * A null or empty list allows every world. Otherwise the world name must match an entry,
         * ignoring case.
         */
        public boolean isAllowedWorld(String world) {
            return allowedWorlds == null || allowedWorlds.isEmpty() || allowedWorlds.stream().anyMatch(w -> w.equalsIgnoreCase(world));
        }

        /**
         * Only the display name, glow and model data are set here; Rod writes the persistent data
         * and the lore. Glow is applied only when it is true, and custom model data only when it
         * is positive. A Rods instance must exist, because updateLore calls back into getLore.
         */
        public ItemStack build(Player player) {
            ItemBuilder builder = ItemBuilder.from(Material.FISHING_ROD);
            if (displayName != null) builder.name(Txt.parse(displayName.replace("%player%", player.getName()).replace("%type%", type)));
            if (glow != null && glow) builder.glow(true);
            if (customModelData != null && customModelData > 0) builder.customModelData(customModelData);
            Rod rod = new Rod(builder, type, player.getName());
            rod.updateLore();
            return rod.getItemStack();
        }
    }
}
