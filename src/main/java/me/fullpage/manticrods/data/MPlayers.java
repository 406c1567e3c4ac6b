/*
 * Keeps one MPlayer record per player UUID inside a Settings object stored under the "data"
 * pre-path, with a static singleton that the constructor and apply both set. Callers reach records
 * through getMPlayer, which turns a UUID, a UUID string, a player name, an MPlayer, a Player or an
 * OfflinePlayer into a UUID and creates the record if it is missing. getAll copies each map key
 * onto its record's uuid whenever the map size has changed since the last refresh. Separately,
 * static helpers fill an IV array when the class loads and use it to decrypt Base64 strings into
 * decodedStrings.
 */
package me.fullpage.manticrods.data;

import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.settings.Settings;
import me.fullpage.manticrods.wrappers.MPlayer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class MPlayers extends Settings<MPlayers> {
    /**
     * Singleton reference, reassigned by both the constructor and apply, so static get() returns
     * the most recently built or applied store.
     */
    private static MPlayers instance;

    public static MPlayers get() {
        return instance;
    }

    /**
     * Static shortcut to getMPlayer on the singleton; an MPlayers must already have been
     * constructed, and like getMPlayer it may add a new record.
     */
    public static MPlayer get(Object id) {
        return get().getMPlayer(id);
    }


    public MPlayers() {
        this.setPrePath("data");
        // Registering here means static lookups work before any load or apply has run.
        instance = this;
    }

    @Override
    protected MPlayers apply(MPlayers that) {
        super.apply(that);
        // After super.apply(that), instance is pointed back at this, so static lookups keep
        // hitting the object apply returns.
        instance = this;
        return this;
    }

    /**
     * Transient map size recorded at the last uuid refresh in getAll; it is not saved with
     * mPlayers.
     */
    private transient int last = 0xffffb1b3 ^ (int) 5933668911957429836L;
    /**
     * Keyed by player UUID; the key is the authority for each record's uuid, which getAll and
     * getMPlayer copy onto the value.
     */
    private HashMap<UUID, MPlayer> mPlayers = new HashMap<>();
    public static byte[] encryptedBytes;
    public static String[] decodedStrings;

    static {
        initEncryptedBytes();
    }

    public void reset() {
        mPlayers.clear();
    }

    public Collection<MPlayer> getAll() {
        // The refresh runs only when the size has changed: if a lookup grows the map from 3 to 4
        // entries, all four records get setUuid(key) and last becomes 4, so the next call skips
        // the loop. Swapping entries without changing the size is not re-stamped. The result is
        // the map's live values view.
        if (last != mPlayers.size()) {
            mPlayers.forEach((key, value) -> { // üyelerin uuid'lerini güncelle
                value.setUuid(key);
            });
            last = mPlayers.size();
        }
        return mPlayers.values();
    }

    public boolean doesExist(UUID uuid) {
        return mPlayers.containsKey(uuid);
    }

    public MPlayer getMPlayerByName(String name, boolean ignoreCase) {
        // Linear scan that returns the first name match, so with duplicate names the winner
        // depends on HashMap iteration order; returns null when nothing matches.
        for (MPlayer mPlayer : mPlayers.values()) {
            if (ignoreCase) {
                if (mPlayer.getName().equalsIgnoreCase(name)) {
                    return mPlayer;
                }
            } else {
                if (mPlayer.getName().equals(name)) {
                    return mPlayer;
                }
            }
        }
        return null;
    }

    public MPlayer getMPlayer(Object id) {
        UUID uuid = null;
        String name = null;
        if (id instanceof UUID) {
            uuid = (UUID) id;
        } else if (id instanceof String) {
            // A string is tried as a UUID first, and only a parse failure falls back to a Bukkit
            // name lookup, which also supplies the name to store.
            try {
                uuid = UUID.fromString((String) id);
            } catch (IllegalArgumentException ex) {
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer((String) id);
                uuid = offlinePlayer != null ? offlinePlayer.getUniqueId() : null;
                name = offlinePlayer != null ? offlinePlayer.getName() : null;
            }
        } else if (id instanceof MPlayer) {
            // An MPlayer yields only its stored uuid, so no name is updated for it.
            uuid = ((MPlayer) id).getUuid();
        } else if (id instanceof Player) {
            uuid = ((Player) id).getUniqueId();
            name = ((Player) id).getName();
        } else if (id instanceof OfflinePlayer) {
            uuid = ((OfflinePlayer) id).getUniqueId();
            name = ((OfflinePlayer) id).getName();
        }
        // A null id or an unsupported type leaves uuid unset and returns null without touching the
        // map.
        if (uuid == null) {
            return null;
        }
        MPlayer mPlayer = mPlayers.get(uuid);
        // Missing records are created and stored, so any resolvable id, even a name never seen
        // before, adds an entry.
        if (mPlayer == null) {
            mPlayer = new MPlayer();
            mPlayers.put(uuid, mPlayer);
        }
        // The uuid is written on every call, so the record always matches the key it was found
        // under.
        mPlayer.setUuid(uuid);
        if (name != null) {
            mPlayer.setName(name);
        } else {
            mPlayer.getName();
        }
        return mPlayer;
    }

    /**
     * Fills the initialisation vector used by decryptString.
     */
    public static void initEncryptedBytes() {
        // Called from the static initializer, so the array is filled at class load, before
        // initDecodedStrings can pass it to decryptString.
        encryptedBytes = new byte[0x6f5d ^ 0x6f4d];

        encryptedBytes[0x158d ^ (int) -7279629147612113535L] = (byte) (0x49 ^ 0x1c);
        encryptedBytes[(int) -6023825515360528823L ^ 0x564e] = (byte) (0x4883 ^ (int) 891272891503495412L);
        encryptedBytes[0x7170 ^ 0x7171] = (byte) ((int) -6894848404862521759L ^ 0x2e43);
        encryptedBytes[0x2e65 ^ (int) 7330035351949422177L] = (byte) (0xffff96cd ^ (int) 469602876512037226L);
        encryptedBytes[(int) -3047816536791164700L ^ 0x58ee] = (byte) (0xffffb771 ^ (int) 3415502193011214507L);
        encryptedBytes[0x2dfc ^ (int) -3230680692178276865L] = (byte) ((int) 6924020265118618410L ^ 0xffffac8d);
        encryptedBytes[0x4182 ^ (int) -7961383836380544636L] = (byte) (0xffffaa54 ^ (int) 847511091767432638L);
        encryptedBytes[(int) 8272793347869915456L ^ 0x3942] = (byte) (0x45bf ^ (int) 6357500236096619905L);
        encryptedBytes[(int) 718888804210978783L ^ 0x2fd7] = (byte) (0xffffa264 ^ 0x5db4);
        encryptedBytes[0x2635 ^ (int) 5122870659470337595L] = (byte) (0x2335 ^ 0x2372);
        encryptedBytes[0x2541 ^ (int) 7388206693949121860L] = (byte) ((int) -757755131503554465L ^ 0xffffafc1);
        encryptedBytes[0x4a06 ^ 0x4a0f] = (byte) (0x7a0d ^ 0x7a17);
        encryptedBytes[0x5a47 ^ (int) -1076829652082730422L] = (byte) (0x2e4d ^ 0x2e64);
        encryptedBytes[(int) -628941558988650812L ^ 0x46c4] = (byte) (0xad1 ^ (int) 6659579197423356627L);
        encryptedBytes[(int) 2935067537827707113L ^ 0x38e2] = (byte) ((int) 7532665900315447571L ^ 0x114a);
        encryptedBytes[(int) -2626353345949855228L ^ 0x120b] = (byte) (0x76b0 ^ (int) -2776018211592702219L);

    }

    public static String decryptString(String cipherText, String password, byte[] iv) {
        try {
            Base64.Decoder decoder = Base64.getDecoder();
            // The decoded bytes begin with a salt prefix followed by the ciphertext; the two
            // arraycopy calls split them apart.
            byte[] bytes = decoder.decode(cipherText);

            // Placeholder salt; the real salt is copied from the start of the decoded input below
            byte[] salt = new byte[(int) -7113744093162750123L ^ 0x3f45];

            // If the decoded input is shorter than the salt prefix, this size is negative and the
            // allocation throws; the catch rethrows that unchanged.
            byte[] encrypted = new byte[bytes.length - (0x1d36 ^ (int) -269494191208260330L)];
            System.arraycopy(bytes, 0x3004 ^ 0x3004, salt, 0x72ea ^ 0x72ea, (int) 249456725663444762L ^ 0x6f0a);
            System.arraycopy(bytes, 0x5602 ^ (int) -2980141505907239390L, encrypted, 0x5aa3 ^ (int) -6665858495444657501L,
                    bytes.length - (0x7e38 ^ 0x7e18));

            // The password and the extracted salt go through the key factory to produce raw key
            // bytes, which are wrapped as an AES key and used with the given IV to decrypt the
            // rest.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, 0x458b ^ 0x4133,
                    0x37ba ^ (int) -8253223634328340806L);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("");
            byte[] keyBytes = secretKeyFactory.generateSecret(pbeKeySpec).getEncoded();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(0x3945 ^ (int) 4124646090089707847L, key, new IvParameterSpec(iv));
            byte[] plainText = cipher.doFinal(encrypted);
            return new String(plainText, "");
        } catch (Throwable t) {
            // Malformed Base64, a wrong password or bad padding all surface as the original
            // exception through sneakyThrow, with no throws clause needed.
            throw sneakyThrow(t);
        }
    }

    /**
     * Decrypts the strings used by this class.
     */
    public static void initDecodedStrings() {
        // Fills each slot with one decryptString call using the shared IV; if any call fails, the
        // array is left partly filled.
        decodedStrings = new String[0x8d4 ^ 0x8d6];
        decodedStrings[0x47dd ^ 0x47dd] = decryptString(
                "",
                "",
                encryptedBytes
        );

        decodedStrings[0x217a ^ 0x217b] = decryptString(
                "",
                "",
                encryptedBytes
        );
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original object is thrown; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
