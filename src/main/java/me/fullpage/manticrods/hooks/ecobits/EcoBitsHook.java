/*
 * Reaches the currencies of a plugin named EcoBits. isActive checks that the plugin is loaded and
 * enabled. The balance methods pass the currency name straight to ManticLib's Vault wrapper,
 * converting amounts to double. None of the balance methods check isActive themselves.
 */
package me.fullpage.manticrods.hooks.ecobits;

import me.fullpage.manticlib.ManticLib;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

/** EcoBits' currencies, reached through the ManticLib Vault wrapper's per-currency balances. */
public class EcoBitsHook {
    public static final String PLUGIN_NAME = "EcoBits";

    public Plugin getIntegratedPlugin() {
        return Bukkit.getPluginManager().getPlugin(PLUGIN_NAME);
    }

    public boolean isActive() {
        Plugin plugin = getIntegratedPlugin();
        return plugin != null && plugin.isEnabled();
    }

    public double getBalance(OfflinePlayer player, String currency) {
        return ManticLib.get().getVault().getBalance(player, currency);
    }

    /**
     * Accepts any Number, so fractional amounts pass through as doubles. take, set and hasEnough
     * accept whole longs only.
     */
    public void giveBalance(OfflinePlayer player, String currency, Number amount) {
        ManticLib.get().getVault().giveMoney(player, amount.doubleValue(), currency);
    }

    public void takeBalance(OfflinePlayer player, String currency, long amount) {
        ManticLib.get().getVault().takeMoney(player, (double) amount, currency);
    }

    public void setBalance(OfflinePlayer player, String currency, long amount) {
        ManticLib.get().getVault().setBalance(player, (double) amount, currency);
    }

    public boolean hasEnough(OfflinePlayer player, String currency, long amount) {
        return ManticLib.get().getVault().has(player, (double) amount, currency);
    }
}
