// Stand-in for ManticLib's RandomMaterials (recognisable items for captchas): written for ManticRods.
package me.fullpage.manticlib.utils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Stream;
import org.bukkit.Material;

public class RandomMaterials {
    private static final List<Material> MATERIALS = Stream.of("DIAMOND", "EMERALD", "GOLD_INGOT", "IRON_INGOT", "COAL",
            "REDSTONE", "APPLE", "BREAD", "BONE", "ARROW", "BOOK", "PAPER", "FEATHER", "STICK", "CHEST", "COOKIE", "CARROT",
            "BUCKET", "COMPASS", "CLOCK", "SADDLE", "EGG", "SUGAR", "SNOWBALL", "SLIME_BALL", "STRING", "LEATHER", "BRICK",
            "FLINT", "SHEARS", "CAKE", "MELON_SLICE", "PUMPKIN", "CACTUS", "TORCH", "NAME_TAG", "EXPERIENCE_BOTTLE",
            "ENDER_PEARL", "BLAZE_ROD", "GUNPOWDER", "DIAMOND_SWORD", "IRON_PICKAXE", "BOW", "SHIELD", "OAK_LOG")
            .map(Material::matchMaterial).filter(Objects::nonNull).distinct().toList();

    public static Material getRandom() {
        return MATERIALS.get(ThreadLocalRandom.current().nextInt(MATERIALS.size()));
    }
}
