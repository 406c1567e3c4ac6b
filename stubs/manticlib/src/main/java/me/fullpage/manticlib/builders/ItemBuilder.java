// Stand-in for ManticLib's ItemBuilder (a chainable ItemStack): written for ManticRods.
package me.fullpage.manticlib.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import me.fullpage.manticlib.string.Txt;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder extends ItemStack {

    public ItemBuilder(ItemStack item) {
        super(item.getType(), item.getAmount(), item.getDurability());
        if (item.hasItemMeta()) setItemMeta(item.getItemMeta());
    }

    public static ItemBuilder from(Material material) {
        return new ItemBuilder(new ItemStack(material));
    }

    public static ItemBuilder from(ItemStack item) {
        return new ItemBuilder(item);
    }

    private ItemBuilder meta(Consumer<ItemMeta> change) {
        ItemMeta meta = getItemMeta();
        if (meta != null) {
            change.accept(meta);
            setItemMeta(meta);
        }
        return this;
    }

    /** Sets the display name, colouring '&' codes. */
    public ItemBuilder name(String name) {
        return meta(m -> m.setDisplayName(Txt.parse(name)));
    }

    /** Appends the lines (coloured) to the lore. */
    public ItemBuilder lore(List<String> lines) {
        return meta(m -> {
            List<String> lore = m.hasLore() ? new ArrayList<>(m.getLore()) : new ArrayList<>();
            lore.addAll(Txt.parse(lines));
            m.setLore(lore);
        });
    }

    public ItemBuilder clearLore() {
        return meta(m -> m.setLore(null));
    }

    /** Glow: a hidden enchantment. */
    public ItemBuilder glow(boolean glow) {
        return meta(m -> {
            if (glow) {
                m.addEnchant(Enchantment.DURABILITY, 1, true);
                m.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            } else {
                m.removeEnchant(Enchantment.DURABILITY);
            }
        });
    }

    public ItemBuilder customModelData(Integer data) {
        return meta(m -> m.setCustomModelData(data));
    }

    @SuppressWarnings("deprecation")
    public ItemBuilder durability(int durability) {
        setDurability((short) durability);
        return this;
    }
}
