// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack): material, amount, durability and meta.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.standin.StandInItemMeta;

public class ItemStack implements Cloneable {
    private Material type = Material.AIR;
    private int amount = 0;
    private short durability = 0;
    private StandInItemMeta meta;

    protected ItemStack() {}

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(ItemStack stack) {
        this(stack.getType(), stack.getAmount(), stack.getDurability());
        if (stack.hasItemMeta()) setItemMeta(stack.getItemMeta());
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        if (meta != null) meta = meta.asType(type);
    }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    @Deprecated
    public short getDurability() { return durability; }

    @Deprecated
    public void setDurability(short durability) { this.durability = durability; }

    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return type == Material.AIR ? null : StandInItemMeta.create(type);
    }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        // Only AIR is refused; Bukkit returns false for any meta its item factory finds not
        // applicable to the material.
        if (type == Material.AIR) return false;
        meta = ((StandInItemMeta) itemMeta).asType(type);
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) return false;
        if (stack == this) return true;
        return type == stack.getType() && durability == stack.getDurability() && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ItemStack)) return false;
        ItemStack stack = (ItemStack) obj;
        return amount == stack.getAmount() && isSimilar(stack);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, durability & 0xffff, hasItemMeta() ? meta : null); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack s = (ItemStack) super.clone();
            if (meta != null) s.meta = meta.clone();
            return s;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        return "ItemStack{" + type.name() + " x " + amount + (hasItemMeta() ? ", " + meta : "") + '}';
    }
}
