// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity): an entity with potion effects.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    boolean addPotionEffect(PotionEffect effect);

    boolean addPotionEffect(PotionEffect effect, boolean force);

    boolean hasPotionEffect(PotionEffectType type);

    PotionEffect getPotionEffect(PotionEffectType type);

    void removePotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();
}
