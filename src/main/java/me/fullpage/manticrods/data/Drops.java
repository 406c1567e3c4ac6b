/*
 * Loads drops.yml into a list of Drop entries and picks one per catch by weighted random choice.
 * Each Drop turns its settings into an ItemStack, its commands and its sell price. The static
 * get() returns the latest constructed instance.
 */
package me.fullpage.manticrods.data;

import de.exlll.configlib.BukkitYamlConfiguration;
import de.exlll.configlib.annotation.Comment;
import de.exlll.configlib.annotation.ConfigurationElement;
import de.exlll.configlib.annotation.ElementType;
import de.exlll.configlib.format.FieldNameFormatters;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import me.fullpage.manticlib.builders.ItemBuilder;
import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticlib.utils.SkullUtils;
import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

import java.io.File;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class Drops extends BukkitYamlConfiguration {

    private static Drops instance;

    public static Drops get() {
        return instance;
    }

    @Comment({"What a rod catches: one drop is picked per catch, each as likely as its chance-weight against the others'",
            "A drop without a material gives no item (e.g. only commands); %player% and %amount% work in commands",
            "skull: a head texture or player name shown instead of the material; item-flags: e.g. HIDE_ATTRIBUTES"})
    @ElementType(Drop.class)
    public List<Drop> drops;

    public Drops(Plugin plugin) {
        super(new File(plugin.getDataFolder(), "drops.yml").toPath(), BukkitYamlProperties.builder().setFormatter(FieldNameFormatters.LOWER_HYPHON).build());
        // The list starts as a DropsClosure bound to this configuration, before any load.
        drops = new DropsClosure(this);
        instance = this;
    }

    /**
     * Returns a new list on each call, holding one each of the four vanilla fish items.
     */
    List<ItemStack> getFish() {
        return Txt.list(new ItemStack(Material.COD), new ItemStack(Material.SALMON), new ItemStack(Material.TROPICAL_FISH), new ItemStack(Material.PUFFERFISH));
    }

    /**
     * Sums only the positive weights, skipping null entries, rolls in [0, total) and subtracts
     * weights in list order until the roll drops below zero. With weights 3 and 1 the total is 4:
     * a roll of 2.5 ends on the first drop, while a roll of 3.2 leaves 0.2 and ends on the second.
     */
    public Drop getRandomDrop() {
        double total = 0;
        for (Drop drop : drops) if (drop != null && drop.chanceWeight > 0) total += drop.chanceWeight;
        // An empty list, or one whose weights are all zero or negative, yields null, so callers
        // must handle the case of no drop.
        if (total <= 0) return null;
        double roll = ThreadLocalRandom.current().nextDouble(total);
        for (Drop drop : drops) {
            if (drop == null || drop.chanceWeight <= 0) continue;
            roll -= drop.chanceWeight;
            if (roll < 0) return drop;
        }
        return null;
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @ConfigurationElement
    public static class Drop {
        private String displayName;
        private List<String> displayLore;
        private String skull;
        @Getter
        private Material material;
        private Integer durability;
        private Integer amount;
        private Boolean glow;
        @Getter
        private List<String> commands;
        private double chanceWeight = 1;
        @Getter
        private double sellPrice;
        private List<String> itemFlags;

        /**
         * A missing, zero or negative amount becomes 1.
         */
        public int getAmount() {
            return amount == null || amount < 1 ? 1 : amount;
        }

        public boolean hasMaterial() {
            return material != null;
        }

        public boolean hasCommands() {
            return commands != null && !commands.isEmpty();
        }

        public ItemStack getItemStack() {
            // A drop without a material makes no item, even when a skull is set; with a skull, the
            // head replaces the material's item.
            if (material == null) return null;
            ItemBuilder builder = skull != null && !skull.trim().isEmpty() ? ItemBuilder.from(SkullUtils.getSkull(skull)) : ItemBuilder.from(material);
            if (displayName != null) builder.name(Txt.parse(displayName));
            if (displayLore != null && !displayLore.isEmpty()) builder.lore(Txt.parse(displayLore));
            if (durability != null && durability > 0) builder.durability(durability);
            if (glow != null && glow) builder.glow(true);
            builder.setAmount(getAmount());
            if (itemFlags != null && !itemFlags.isEmpty()) {
                // Bukkit hands back a copy of the meta, so it is set again after the flags are
                // added.
                ItemMeta meta = builder.getItemMeta();
                for (String flag : itemFlags) {
                    try {
                        meta.addItemFlags(ItemFlag.valueOf(flag.trim().toUpperCase()));
                    } catch (IllegalArgumentException | NullPointerException ignored) {
                    }
                }
                builder.setItemMeta(meta);
            }
            // The builder is itself the ItemStack that is returned.
            return builder;
        }
    }
}
