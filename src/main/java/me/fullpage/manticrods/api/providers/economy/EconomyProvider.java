/*
 * Balance operations an economy backend must supply. Get, add, remove, set and has-enough are each
 * offered for a UUID and for an OfflinePlayer with Number amounts, plus UUID variants taking long
 * amounts that are marked deprecated. How a Number is converted or rounded is left to each
 * implementation.
 */
package me.fullpage.manticrods.api.providers.economy;

import java.util.UUID;

import me.fullpage.manticrods.api.providers.Provider;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public interface EconomyProvider extends Provider {

    Number getBalance(@NotNull final UUID uuid);

    Number getBalance(@NotNull final OfflinePlayer player);

    @Deprecated
    void addBalance(@NotNull final UUID uuid, long amount);

    void addBalance(@NotNull final UUID uuid, Number amount);

    void addBalance(@NotNull final OfflinePlayer player, Number amount);

    @Deprecated
    void removeBalance(@NotNull final UUID uuid, long amount);

    void removeBalance(@NotNull final UUID uuid, Number amount);

    void removeBalance(@NotNull final OfflinePlayer player, Number amount);

    @Deprecated
    void setBalance(@NotNull final UUID uuid, long amount);

    void setBalance(@NotNull final UUID uuid, Number amount);

    void setBalance(@NotNull final OfflinePlayer player, Number amount);

    @Deprecated
    boolean hasEnough(@NotNull final UUID uuid, long amount);

    boolean hasEnough(@NotNull final UUID uuid, Number amount);

    boolean hasEnough(@NotNull final OfflinePlayer player, Number amount);

}
