/*
 * Keeps potion effects from enchanted fishing rods on their holders and gives back the effects
 * those enchants displaced. A timer pass every 200 ticks finds each online player holding a valid
 * rod and takes a by-type snapshot of their active effects. It then runs applyPotionEffects once
 * per enabled enchant that has holding potions configured. The static POTION_EFFECTS map, keyed by
 * player UUID, is shared by all the static methods: applyPotionEffects adds displaced effects to
 * it, removePotionEffects restores and drops them per type, and giveAllBack restores everything
 * and empties it.
 */
package me.fullpage.manticrods.tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.data.Enchants;
import me.fullpage.manticrods.enchants.Enchant;
import me.fullpage.manticrods.util.Util;
import me.fullpage.manticrods.wrappers.Rod;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class PotionTask extends BukkitRunnable {

    // tracks potion effects that were replaced by enchant potions
    // used for giving them back later
    public static HashMap<UUID, HashSet<PotionEffect>> POTION_EFFECTS = new HashMap<>();

    /**
     * Appends to the player's set, creating the set on first use; because it is a set, an effect
     * equal to one already stored is kept only once.
     */
    public static void storePotionEffectToGiveback(Player player, PotionEffect potionEffect) {
        HashSet<PotionEffect> potionEffects = POTION_EFFECTS.get(player.getUniqueId());

        if (potionEffects != null) {
            potionEffects.add(potionEffect);
        }else{
            HashSet<PotionEffect> newPotionEffects = new HashSet<>();
            newPotionEffects.add(potionEffect);

            POTION_EFFECTS.put(player.getUniqueId(), newPotionEffects);
        }
    }
    
    /**
     * Schedules itself on construction with no initial delay, so the first pass runs on the next
     * server tick.
     */
    public PotionTask() {
        //10 sec reapply
        runTaskTimer(ManticRods.getInstance(), 0L, 200L);
    }


    @Override
    public void run() {

        // A global switch that makes each pass do nothing.
        if (!Enchants.ANY_POTION_EFFECTS) {
            return;
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player == null) {
                continue;
            }

            ItemStack held = player.getItemInHand();

            if (held == null) {
                continue;
            }

            Material type = held.getType();

            // Only non-empty stacks of fishing rods go on to the Rod check.
            if (type == null || type != Material.FISHING_ROD || held.getAmount() < 1) {
                continue;
            }

            Rod rod = new Rod(held);

            if (!rod.isValid()) {
                continue;
            }

            // This snapshot is taken once per player and is not refreshed between enchants, so
            // later enchants are compared against the effects as they were before this pass.
            HashMap<PotionEffectType, PotionEffect> potionEffects = new HashMap<>();

            for (PotionEffect activePotionEffect : player.getActivePotionEffects()) {

                if (activePotionEffect == null) {
                    continue;
                }

                potionEffects.put(activePotionEffect.getType(), activePotionEffect);
            }

            for (Enchant enchant : Enchants.get().getEnchants()) {

                // Disabled enchants and enchants with no holding potions are skipped here;
                // applyPotionEffects reads the separate parsed list.
                if (enchant == null || !enchant.isEnabled() || Utils.isNullOrEmpty(enchant.getHoldingPotions())) {
                    continue;
                }


                applyPotionEffects(player, enchant, rod, potionEffects);


            }
        }


    }

    /**
     * Scales each parsed potion by the levels above the enchant's default, then adds it unless the
     * player already has a stronger effect of that type. Example: base amplifier 0, multiplier 2,
     * default level 0, rod level 3 gives amplifier 0 + 2 * (3 - 0) = 6.
     */
    public static void applyPotionEffects(Player player, Enchant enchant, Rod rod, HashMap<PotionEffectType, PotionEffect> activePotionEffects) {
        List<PotionEffect> parsedPotions = enchant.getParsedPotions();

        if (Utils.isNullOrEmpty(parsedPotions)) {
            return;
        }

        int level = rod.getLevel(enchant);

        //only apply if the rod has the enchant
        if (level <= enchant.getDefaultLevel()) {
            // A level at or below the default means the rod does not really carry this enchant.
            return;
        }

        for (PotionEffect potionEffect : parsedPotions) {

            if (potionEffect == null) {
                continue;
            }

            PotionEffectType type = potionEffect.getType();

            if (type == null) {
                continue;
            }

            // A multiplier of zero or less keeps the configured amplifier; when it is positive,
            // the rebuilt effect carries over only type, duration and amplifier.
            Integer ampMultiplier = enchant.getHoldingPotionsAmplifierIncreasePerLevel();

            //adjust amplifier
            if (ampMultiplier > 0) {
                //increase amp
                int amplifier = potionEffect.getAmplifier();
                amplifier += ampMultiplier * (level - enchant.getDefaultLevel());

                potionEffect = new PotionEffect(type, potionEffect.getDuration(), amplifier);
            }


            PotionEffect activePotionEffect = activePotionEffects.get(type);

            // Skips when the active effect has a higher amplifier, or the same amplifier with more
            // time left; for example, active amplifier 2 against new amplifier 1 is left alone.
            if (activePotionEffect != null) {
                // no need to override stronger effects with weaker ones
                if (activePotionEffect.getAmplifier() > potionEffect.getAmplifier() || (activePotionEffect.getAmplifier() == potionEffect.getAmplifier() && activePotionEffect.getDuration() > potionEffect.getDuration())) {
                    continue;
                }

                /*
                 * if the amplifier is the same and the duration of the active one is shorter, don't store it to give back
                 * this way it won't give the weaker effect back once the item is disabled
                 */
                if (activePotionEffect.getAmplifier() != potionEffect.getAmplifier() || activePotionEffect.getDuration() >= potionEffect.getDuration()) {
                    // Reaching here means the active amplifier is at most the new one. It is
                    // stored when it is lower, or equal with equal duration. Since the task
                    // reapplies every pass, the active effect is usually the one added earlier,
                    // now with less time left, so it is replaced without being stored again.
                    storePotionEffectToGiveback(player, activePotionEffect);
                }

                // The existing effect of this type is cleared before the new one is added.
                player.removePotionEffect(type);
            }
            //adding it now is fine, it's either an upgrade or a new effect
            player.addPotionEffect(potionEffect);
        }
    }

    //removes the potion effects granted by the rod's enchants and restores the previous ones
    public static void removePotionEffects(Player player, Rod rod) {
        // Holds the effects parsed from the raw holding-potion strings; only their types are used
        // afterwards.
        HashSet<PotionEffect> toHandle = new HashSet<>();

        // With nothing stored, the fresh empty default means nothing is restored, and it is not
        // put into the map.
        HashSet<PotionEffect> previousPotionEffects = POTION_EFFECTS.getOrDefault(player.getUniqueId(), new HashSet<>());


        for (Enchant enchant : Enchants.get().getEnchants()) {

            // Unlike run, this does not check whether the enchant is enabled.
            if (enchant == null || Utils.isNullOrEmpty(enchant.getHoldingPotions())) {
                continue;
            }

            int level = rod.getLevel(enchant);

            //only apply if the rod has the enchant
            if (level > enchant.getDefaultLevel()) {

                for (String holdingPotion : enchant.getHoldingPotions()) {

                    PotionEffect potionEffect = Util.parsePotionEffect(holdingPotion);

                    if (potionEffect != null) {
                        // Removes any effect of this type, whatever its source.
                        player.removePotionEffect(potionEffect.getType());
                        toHandle.add(potionEffect);
                    }
                }
            }
        }

        for (PotionEffect potionEffect : toHandle) {
            for (PotionEffect previousPotionEffect : previousPotionEffects) {
                if (previousPotionEffect.getType().equals(potionEffect.getType())) {
                    // Matching is by type only, and each match is added with force, so with
                    // several stored effects of one type each overrides the one before it in the
                    // set's iteration order.
                    player.addPotionEffect(previousPotionEffect, true);
                }
            }
        }

        // remove it so it doesnt try to give later
        HashSet<PotionEffect> potionEffects = POTION_EFFECTS.get(player.getUniqueId());
        if (potionEffects != null) {

            // Drops restored types so giveAllBack will not hand them out again; the player's key
            // stays in the map, possibly with an empty set.
            potionEffects.removeIf(effect -> {
                for (PotionEffect potionEffect : toHandle) {
                    if (effect.getType().equals(potionEffect.getType())) {
                        return true;
                    }
                }
                return false;
            });
        }
    }

    //gives all previous potion effects back
    public static void giveAllBack() {
        // Players who are not online are skipped, and their stored effects are lost when the map
        // is replaced below.
        POTION_EFFECTS.forEach((uuid, potionEffects) -> {

            Player player = Bukkit.getPlayer(uuid);

            if (player != null) {
                for (PotionEffect potionEffect : potionEffects) {
                    player.removePotionEffect(potionEffect.getType());
                    // The matching effect is removed first, so the stored one takes its place.
                    player.addPotionEffect(potionEffect);
                }
            }
        });


        POTION_EFFECTS = new HashMap<>();
    }
}
