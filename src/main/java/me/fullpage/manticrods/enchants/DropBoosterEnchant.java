package me.fullpage.manticrods.enchants;

/** Now and then multiplies the catch: one extra drop per level over the starting level. */
public class DropBoosterEnchant extends Enchant {

    public DropBoosterEnchant() {
        super("DropBooster", 20.0, 2.0);
        // No level range is set here, so Enchant's own starting and maximum levels apply.
        setExtraDropsPerLevel(1.0);
    }
}
