package me.fullpage.manticrods.enchants;

/** Sells each catch that has a sell price instead of giving it; every level adds to the price of each item. */
public class AutosellEnchant extends Enchant {

    public AutosellEnchant() {
        super("Autosell", 100.0, 0.0);
        setAutosell(true);
        // The starting level is 0, so Rod.canAutoSell holds only after the first upgrade. The cap
        // is 5.
        setDefaultLevelAndMaxLevel(0, 5);
        setExtraMoneyPerSellLevel(1L);
    }
}
