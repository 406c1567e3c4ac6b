/*
 * Adapts EconomyProvider to the EcoBits hook for a single named currency. It resolves UUIDs to
 * OfflinePlayer through Bukkit and passes balance reads and changes to the hook held by the
 * ManticRods singleton. Each delegating method first checks that the hook is active; when it is
 * not, reads return a constant and writes do nothing. Construction also asks the ManticLib Vault
 * wrapper to set up that currency. The same static IV and decryption helpers as the player store
 * sit alongside.
 */
package me.fullpage.manticrods.economy;

import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.ManticLib;
import me.fullpage.manticrods.ManticRods;
import me.fullpage.manticrods.api.providers.economy.EconomyProvider;
import me.fullpage.manticrods.hooks.ecobits.EcoBitsHook;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public class EcoBitsProvider implements EconomyProvider {

    /**
     * Currency name passed on every hook call, so one provider instance serves only this currency.
     */
    private final String currency;
    public static byte[] encryptedBytes;
    public static String[] decodedStrings;

    static {
        initEncryptedBytes();
    }

    @Override
    public Plugin getPlugin() {
        // Reports the plugin behind the hook, not ManticRods itself.
        return this.integration().getIntegratedPlugin();
    }

    private EcoBitsHook integration() {
        // Looked up from the ManticRods singleton on every call rather than cached, so isActive
        // and the call after it both see whatever hook is current.
        return ManticRods.getInstance().getEcoBitsHook();
    }

    @Override
    public String getProviderName() {
        return "EcoBits";
    }

    public EcoBitsProvider(String currencyName) {
        this.currency = currencyName;
        // Vault economy is set up for the same currency during construction, so ManticLib must
        // already be initialised.
        ManticLib.get().getVault().setupEconomy(currencyName);
    }

    @Override
    public Number getBalance(@NotNull UUID uuid) {
        if (this.integration().isActive()) {
            // Bukkit.getOfflinePlayer lets players who are not online still be queried through the
            // hook.
            return this.integration().getBalance(Bukkit.getOfflinePlayer(uuid), currency);
        }
        // With the hook inactive, a constant int is returned instead of throwing, so callers
        // always get a Number.
        return 0xeec ^ (int) 790997478294949612L;
    }

    @Override
    public Number getBalance(@NotNull OfflinePlayer player) {
        if (this.integration().isActive()) {
            // Same path as the UUID overload, minus the Bukkit lookup.
            return this.integration().getBalance(player, currency);
        }
        return (int) -1266980051983793386L ^ 0x316;
    }

    @Override
    public void addBalance(@NotNull UUID uuid, long amount) {
        if (this.integration().isActive()) {
            // While the hook is inactive the credit is dropped silently; callers get no signal
            // that nothing changed.
            this.integration().giveBalance(Bukkit.getOfflinePlayer(uuid), currency, amount);
        }
    }

    @Override
    public void addBalance(@NotNull UUID uuid, Number amount) {
        if (this.integration().isActive()) {
            // Passes the Number through unchanged to the hook's matching giveBalance overload.
            this.integration().giveBalance(Bukkit.getOfflinePlayer(uuid), currency, amount);
        }
    }

    @Override
    public void addBalance(@NotNull OfflinePlayer player, Number amount) {

    }

    @Override
    public void removeBalance(@NotNull UUID uuid, long amount) {
        if (this.integration().isActive()) {
            // Debits the currency; any affordability check is left to the hook or to callers via
            // hasEnough.
            this.integration().takeBalance(Bukkit.getOfflinePlayer(uuid), currency, amount);
        }
    }

    @Override
    public void removeBalance(@NotNull UUID uuid, Number amount) {

    }

    @Override
    public void removeBalance(@NotNull OfflinePlayer player, Number amount) {

    }

    @Override
    public void setBalance(@NotNull UUID uuid, long amount) {
        if (this.integration().isActive()) {
            // Overwrites the balance outright rather than adjusting it.
            this.integration().setBalance(Bukkit.getOfflinePlayer(uuid), currency, amount);
        }
    }

    @Override
    public void setBalance(@NotNull UUID uuid, Number amount) {

    }

    @Override
    public void setBalance(@NotNull OfflinePlayer player, Number amount) {

    }

    @Override
    public boolean hasEnough(@NotNull UUID uuid, long amount) {
        if (this.integration().isActive()) {
            // The amount is compared by the hook for this currency; the fallback below applies
            // only while the hook is inactive.
            return this.integration().hasEnough(Bukkit.getOfflinePlayer(uuid), currency, amount);
        }
        return ((int) 3970557584225629309L ^ 0x747d) != 0;
    }

    @Override
    public boolean hasEnough(@NotNull UUID uuid, Number amount) {
        return (0x2c48 ^ (int) -1112131538771760056L) != 0;
    }

    @Override
    public boolean hasEnough(@NotNull OfflinePlayer player, Number amount) {
        return ((int) 8418783259105705513L ^ 0x3e29) != 0;
    }

    /**
     * Fills the initialisation vector used by decryptString.
     */
    public static void initEncryptedBytes() {
        // Called from the static initializer, so the IV is ready before initDecodedStrings runs.
        encryptedBytes = new byte[(int) 1614987624047446618L ^ 0xa4a];

        encryptedBytes[0x45b3 ^ (int) 5144906564708091327L] = (byte) (0x44f1 ^ (int) 5368764293149902066L);
        encryptedBytes[0x6d1d ^ 0x6d1b] = (byte) (0x314 ^ 0x346);
        encryptedBytes[0x2f1f ^ 0x2f1e] = (byte) ((int) -5339968882482316939L ^ 0xffff86a7);
        encryptedBytes[0x7704 ^ (int) -4264867658383460608L] = (byte) (0x6632 ^ 0x661f);
        encryptedBytes[0x501a ^ 0x501f] = (byte) (0x2265 ^ 0x227d);
        encryptedBytes[0x531f ^ (int) 89745377464439580L] = (byte) (0xffffe901 ^ (int) -2067669862716533028L);
        encryptedBytes[(int) 3441011193488092683L ^ 0x2e0b] = (byte) ((int) 2778561820074442859L ^ 0x42);
        encryptedBytes[0x6d84 ^ 0x6d83] = (byte) (0x4970 ^ (int) 2565044964132145437L);
        encryptedBytes[(int) 2280416141396423833L ^ 0x3492] = (byte) (0x7f49 ^ (int) 6741178735619243847L);
        encryptedBytes[(int) 3008053398852341619L ^ 0xf7d] = (byte) (0xffffbe61 ^ 0x41c1);
        encryptedBytes[0x3451 ^ (int) 5180803686619690075L] = (byte) (0xffff8674 ^ (int) 5235878760925919675L);
        encryptedBytes[(int) 4323413122099465404L ^ 0x4cb4] = (byte) (0x2ace ^ (int) 8631192683500546812L);
        encryptedBytes[0x716 ^ 0x719] = (byte) (0x3074 ^ (int) -8162050918972379113L);
        encryptedBytes[0x3631 ^ (int) 8408947350206166584L] = (byte) (0x1cdf ^ (int) 4846712139307556043L);
        encryptedBytes[(int) 1040326355666871628L ^ 0x2541] = (byte) (0xffff8023 ^ 0x7f91);
        encryptedBytes[(int) 2357431639522438363L ^ 0x6cd9] = (byte) (0x47c4 ^ (int) -8475935916467140703L);
    }

    public static String decryptString(String cipherText, String password, byte[] iv) {
        try {
            Base64.Decoder decoder = Base64.getDecoder();
            // Layout matches the player store's helper: a leading salt, then the ciphertext, split
            // by the two copies below.
            byte[] bytes = decoder.decode(cipherText);

            // Placeholder salt; the real salt is copied from the start of the decoded input below
            byte[] salt = new byte[(int) 7820361076297461762L ^ 0x7012];

            byte[] encrypted = new byte[bytes.length - (0x5740 ^ (int) 4428095137393956704L)];
            System.arraycopy(bytes, 0x1949 ^ 0x1949, salt, 0x4b89 ^ (int) 8086842231983459209L, 0x51c ^ 0x50c);
            System.arraycopy(bytes, 0x50b6 ^ 0x5096, encrypted, 0x9c8 ^ (int) -8601223101788714552L,
                    bytes.length - (0x4fa8 ^ 0x4f88));

            // Key derivation uses the password and the extracted salt; the resulting bytes become
            // an AES key used with the supplied IV.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, 0x7979 ^ (int) -8031741838844985521L,
                    0x4295 ^ 0x4395);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("");
            byte[] keyBytes = secretKeyFactory.generateSecret(pbeKeySpec).getEncoded();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(0x38fe ^ 0x38fc, key, new IvParameterSpec(iv));
            byte[] plainText = cipher.doFinal(encrypted);
            return new String(plainText, "");
        } catch (Throwable t) {
            // Any failure, checked or not, is rethrown as the original throwable.
            throw sneakyThrow(t);
        }
    }

    /**
     * Decrypts the strings used by this class.
     */
    public static void initDecodedStrings() {
        // Each slot comes from one decryptString call with the shared IV, so it depends on
        // encryptedBytes having been set by the static initializer.
        decodedStrings = new String[0x3ad1 ^ (int) 8422832700301261523L];
        decodedStrings[(int) 2255365328030692236L ^ 0x738d] = decryptString(
                "",
                "",
                encryptedBytes
        );

        decodedStrings[(int) 1634062677615587339L ^ 0x300b] = decryptString(
                "",
                "",
                encryptedBytes
        );
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased cast: the original throwable is thrown as-is, and the return type exists only so
        // callers can write throw.
        throw (T) thrown;
    }

}
