// Stand-in for CraftBukkit's player (org.bukkit.entity.Player implementation): inventory, views, effects, experience and messages printed by the server.
package org.bukkit.standin;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final StandInInventory crafting = new StandInInventory(InventoryType.CRAFTING, this, 5, null);
    private StandInInventory.View openView;
    final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private boolean sneaking;
    private int level;
    private float exp;
    private int totalExperience;
    boolean online;
    Hook hook;

    StandInPlayer(StandInServer server, String name, UUID uuid, Location location) {
        super(server, uuid, location);
        this.name = name;
    }

    public String getName() { return name; }

    public boolean isOnline() { return online; }

    public Player getPlayer() { return online ? this : null; }

    public boolean isOp() { return server.ops.contains(uuid); }

    public void setOp(boolean value) { server.setOp(uuid, value); }

    @Override
    public boolean hasPermission(String permission) { return isOp(); }

    @Override
    public void remove() {}

    @Override
    public void sendMessage(String message) {
        if (online && message != null) for (String line : message.split("\n")) server.print("[" + name + "] " + line);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if (online) server.print("[" + name + " title] " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
    }

    public void resetTitle() {}

    public void sendActionBar(String message) {
        if (online) server.print("[" + name + " actionbar] " + message);
    }

    /**
     * Plays nothing and records nothing in this stub, while in Bukkit the sound reaches the
     * player's client.
     */
    public void playSound(Location location, String sound, float volume, float pitch) {}

    /**
     * Sends nothing in this stub, while in Bukkit it resends the whole inventory to the client.
     */
    public void updateInventory() {}

    public void kickPlayer(String message) {
        if (!online) return;
        server.print("[" + name + " kick] " + (message == null ? "" : message));
        server.quit(this, "\u00A7e" + name + " left the game");
    }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneak) { sneaking = sneak; }

    // Experience, as vanilla counts it.
    public int getExpToLevel() { return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = Math.max(0, level); }

    public float getExp() { return exp; }

    public void setExp(float exp) {
        if (exp < 0 || exp > 1) throw new IllegalArgumentException("Experience progress must be between 0.0 and 1.0 (" + exp + ")");
        this.exp = exp;
    }

    public int getTotalExperience() { return totalExperience; }

    public void setTotalExperience(int exp) {
        if (exp < 0) throw new IllegalArgumentException("Total experience points must not be negative (" + exp + ")");
        totalExperience = exp;
    }

    public void giveExp(int amount) {
        exp += (float) amount / getExpToLevel();
        totalExperience = (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) totalExperience + amount));
        while (exp < 0) {
            float f = exp * getExpToLevel();
            boolean had = level > 0;
            giveExpLevels(-1);
            exp = had ? 1 + f / getExpToLevel() : 0;
        }
        while (exp >= 1) {
            exp = (exp - 1) * getExpToLevel();
            giveExpLevels(1);
            exp /= getExpToLevel();
        }
    }

    public void giveExpLevels(int amount) {
        level += amount;
        if (level < 0) {
            level = 0;
            exp = 0;
            totalExperience = 0;
        }
    }

    // Potion effects: vanilla merging (a stronger or, at equal strength, longer effect replaces the current one).
    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        PotionEffect old = effects.get(effect.getType());
        if (old == null || effect.getAmplifier() > old.getAmplifier() || effect.getAmplifier() == old.getAmplifier()
                && !old.isInfinite() && (effect.isInfinite() || effect.getDuration() > old.getDuration())) {
            effects.put(effect.getType(), effect);
        }
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    void tickEffects() {
        effects.replaceAll((t, e) -> e.isInfinite() ? e
                : new PotionEffect(t, e.getDuration() - 1, e.getAmplifier(), e.isAmbient(), e.hasParticles(), e.hasIcon()));
        effects.values().removeIf(e -> !e.isInfinite() && e.getDuration() <= 0);
    }

    // Inventories.
    public StandInPlayerInventory getInventory() { return inventory; }

    public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }

    public InventoryView getOpenInventory() { return openView != null ? openView : new StandInInventory.View(crafting, this, crafting.title); }

    public InventoryView openInventory(Inventory inventory) {
        if (openView != null) closeInventory();
        StandInInventory inv = (StandInInventory) inventory;
        openView = new StandInInventory.View(inv, this, inv.title);
        inv.viewers.add(this);
        return openView;
    }

    public void closeInventory() {
        StandInInventory.View view = openView;
        if (view == null) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        ((StandInInventory) view.getTopInventory()).viewers.remove(this);
        if (openView == view) openView = null;
    }

    @Override
    public boolean equals(Object o) { return o instanceof OfflinePlayer && uuid.equals(((OfflinePlayer) o).getUniqueId()); }

    @Override
    public int hashCode() { return uuid.hashCode(); }

    @Override
    public String toString() { return "StandInPlayer{name=" + name + '}'; }
}
