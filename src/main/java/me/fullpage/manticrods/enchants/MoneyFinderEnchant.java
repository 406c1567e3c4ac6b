package me.fullpage.manticrods.enchants;

/** Now and then finds money with a catch (paid out with the sell payouts), more for each upgrade. */
public class MoneyFinderEnchant extends Enchant {

    public MoneyFinderEnchant() {
        super("MoneyFinder", 10.0, 1.0);
        setMoneyPer(100.0);
        setAdditionalMoneyPerUpgrade(25.0);
        // %1$s is a positional String.format argument.
        setMessage("&aYou found &2$%1$s &awhile fishing!");
    }
}
