/*
 * Holds one global economy provider slot. Registering replaces any previous provider and
 * unregistering clears it. getEconomyProvider returns null while nothing is registered, so callers
 * check isEconomyProviderRegistered first.
 */
package me.fullpage.manticrods.api.providers;

import me.fullpage.manticrods.api.providers.economy.EconomyProvider;

public class ProviderHandler {

    private static EconomyProvider economyProvider = null;

    // Economy
    public static boolean isEconomyProviderRegistered() {
        return economyProvider != null;
    }

    public static void registerEconomyProvider(EconomyProvider _economyProvider) {
        economyProvider = _economyProvider;
    }

    public static void unregisterEconomyProvider() {
        economyProvider = null;
    }

    public static EconomyProvider getEconomyProvider() {
        return economyProvider;
    }

}
