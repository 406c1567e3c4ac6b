// Stand-in for ManticLib's Vault economy wrapper: balances kept in memory per player and currency.
package me.fullpage.manticlib.hooks;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.OfflinePlayer;

public class Vault {
    private final Map<String, Map<UUID, Double>> balances = new ConcurrentHashMap<>();

    private Map<UUID, Double> accounts(String currency) {
        String key = currency == null ? "default" : currency.toLowerCase(Locale.ROOT);
        return balances.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }

    /**
     * Always returns true and only creates an empty in-memory account map; a real Vault hook
     * returns false when no economy provider is registered.
     */
    public boolean setupEconomy(String currency) {
        accounts(currency);
        return true;
    }

    public double getBalance(OfflinePlayer player, String currency) {
        return accounts(currency).getOrDefault(player.getUniqueId(), 0D);
    }

    public void setBalance(OfflinePlayer player, Double amount, String currency) {
        accounts(currency).put(player.getUniqueId(), amount == null ? 0D : amount);
    }

    public boolean has(OfflinePlayer player, Double amount, String currency) {
        return getBalance(player, currency) >= (amount == null ? 0D : amount);
    }

    public void giveMoney(OfflinePlayer player, Double amount, String currency) {
        if (amount != null) accounts(currency).merge(player.getUniqueId(), amount, Double::sum);
    }

    /** Takes the amount if the player has it; returns whether it was taken. */
    public boolean takeMoney(OfflinePlayer player, Double amount, String currency) {
        if (amount == null || !has(player, amount, currency)) return false;
        accounts(currency).merge(player.getUniqueId(), -amount, Double::sum);
        return true;
    }
}
