package me.fullpage.manticrods.enchants;

/** Now and then gives experience with a catch, more for each upgrade. */
public class EXPFinderEnchant extends Enchant {

    public EXPFinderEnchant() {
        super("EXPFinder", 25.0, 2.5);
        // Find sizes come from these two values, with more given for each upgrade.
        setExpPer(10);
        setAdditionalExpPerUpgrade(5);
    }
}
