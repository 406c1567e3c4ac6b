// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType): potion effect types with their 1.20.4 (legacy) names.
package org.bukkit.potion;

import java.lang.reflect.Field;
import java.util.*;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    public static final PotionEffectType SPEED = of(1);
    public static final PotionEffectType SLOW = of(2);
    public static final PotionEffectType FAST_DIGGING = of(3);
    public static final PotionEffectType SLOW_DIGGING = of(4);
    public static final PotionEffectType INCREASE_DAMAGE = of(5);
    public static final PotionEffectType HEAL = of(6);
    public static final PotionEffectType HARM = of(7);
    public static final PotionEffectType JUMP = of(8);
    public static final PotionEffectType CONFUSION = of(9);
    public static final PotionEffectType REGENERATION = of(10);
    public static final PotionEffectType DAMAGE_RESISTANCE = of(11);
    public static final PotionEffectType FIRE_RESISTANCE = of(12);
    public static final PotionEffectType WATER_BREATHING = of(13);
    public static final PotionEffectType INVISIBILITY = of(14);
    public static final PotionEffectType BLINDNESS = of(15);
    public static final PotionEffectType NIGHT_VISION = of(16);
    public static final PotionEffectType HUNGER = of(17);
    public static final PotionEffectType WEAKNESS = of(18);
    public static final PotionEffectType POISON = of(19);
    public static final PotionEffectType WITHER = of(20);
    public static final PotionEffectType HEALTH_BOOST = of(21);
    public static final PotionEffectType ABSORPTION = of(22);
    public static final PotionEffectType SATURATION = of(23);
    public static final PotionEffectType GLOWING = of(24);
    public static final PotionEffectType LEVITATION = of(25);
    public static final PotionEffectType LUCK = of(26);
    public static final PotionEffectType UNLUCK = of(27);
    public static final PotionEffectType SLOW_FALLING = of(28);
    public static final PotionEffectType CONDUIT_POWER = of(29);
    public static final PotionEffectType DOLPHINS_GRACE = of(30);
    public static final PotionEffectType BAD_OMEN = of(31);
    public static final PotionEffectType HERO_OF_THE_VILLAGE = of(32);
    public static final PotionEffectType DARKNESS = of(33);

    private final int id;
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

    private PotionEffectType(int id) {
        this.id = id;
    }

    private static PotionEffectType of(int id) { return new PotionEffectType(id); }

    public String getName() { return name; }

    public static PotionEffectType getByName(String name) { return name == null ? null : BY_NAME.get(name.toLowerCase(Locale.ENGLISH)); }

    @Override
    public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
}
