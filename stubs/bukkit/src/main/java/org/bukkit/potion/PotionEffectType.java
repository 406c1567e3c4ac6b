// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType): potion effect types with their 1.20.4 (legacy) names.
package org.bukkit.potion;

import java.lang.reflect.Field;
import java.util.*;
import org.bukkit.NamespacedKey;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    public static final PotionEffectType SPEED = of(1, "speed");
    public static final PotionEffectType SLOW = of(2, "slowness");
    public static final PotionEffectType FAST_DIGGING = of(3, "haste");
    public static final PotionEffectType SLOW_DIGGING = of(4, "mining_fatigue");
    public static final PotionEffectType INCREASE_DAMAGE = of(5, "strength");
    public static final PotionEffectType HEAL = of(6, "instant_health");
    public static final PotionEffectType HARM = of(7, "instant_damage");
    public static final PotionEffectType JUMP = of(8, "jump_boost");
    public static final PotionEffectType CONFUSION = of(9, "nausea");
    public static final PotionEffectType REGENERATION = of(10, "regeneration");
    public static final PotionEffectType DAMAGE_RESISTANCE = of(11, "resistance");
    public static final PotionEffectType FIRE_RESISTANCE = of(12, "fire_resistance");
    public static final PotionEffectType WATER_BREATHING = of(13, "water_breathing");
    public static final PotionEffectType INVISIBILITY = of(14, "invisibility");
    public static final PotionEffectType BLINDNESS = of(15, "blindness");
    public static final PotionEffectType NIGHT_VISION = of(16, "night_vision");
    public static final PotionEffectType HUNGER = of(17, "hunger");
    public static final PotionEffectType WEAKNESS = of(18, "weakness");
    public static final PotionEffectType POISON = of(19, "poison");
    public static final PotionEffectType WITHER = of(20, "wither");
    public static final PotionEffectType HEALTH_BOOST = of(21, "health_boost");
    public static final PotionEffectType ABSORPTION = of(22, "absorption");
    public static final PotionEffectType SATURATION = of(23, "saturation");
    public static final PotionEffectType GLOWING = of(24, "glowing");
    public static final PotionEffectType LEVITATION = of(25, "levitation");
    public static final PotionEffectType LUCK = of(26, "luck");
    public static final PotionEffectType UNLUCK = of(27, "unluck");
    public static final PotionEffectType SLOW_FALLING = of(28, "slow_falling");
    public static final PotionEffectType CONDUIT_POWER = of(29, "conduit_power");
    public static final PotionEffectType DOLPHINS_GRACE = of(30, "dolphins_grace");
    public static final PotionEffectType BAD_OMEN = of(31, "bad_omen");
    public static final PotionEffectType HERO_OF_THE_VILLAGE = of(32, "hero_of_the_village");
    public static final PotionEffectType DARKNESS = of(33, "darkness");

    private final int id;
    private final NamespacedKey key;
    private String name;

    static { // the legacy names are the constants' names
        try {
            for (Field f : PotionEffectType.class.getFields()) {
                PotionEffectType t = (PotionEffectType) f.get(null);
                t.name = f.getName();
                BY_NAME.put(t.name.toLowerCase(Locale.ENGLISH), t);
            }
        } catch (IllegalAccessException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private PotionEffectType(int id, String key) {
        this.id = id;
        this.key = NamespacedKey.minecraft(key);
    }

    private static PotionEffectType of(int id, String key) { return new PotionEffectType(id, key); }

    public int getId() { return id; }

    public NamespacedKey getKey() { return key; }

    public String getName() { return name; }

    public PotionEffect createEffect(int duration, int amplifier) { return new PotionEffect(this, duration, amplifier); }

    public static PotionEffectType getByName(String name) { return name == null ? null : BY_NAME.get(name.toLowerCase(Locale.ENGLISH)); }

    public static PotionEffectType[] values() {
        return BY_NAME.values().toArray(new PotionEffectType[0]);
    }

    @Override
    public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
}
