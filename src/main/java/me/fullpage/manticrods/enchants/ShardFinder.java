/*
 * Sets up a fishing enchant and holds a routine for decrypting strings. The constructor sets the
 * enchant's per-shard values and its chat message. Loading the class runs initIv, which fills the
 * shared static iv. initStrings then passes each data and password pair, with that iv, to decrypt.
 * decrypt Base64-decodes the data and derives an AES key from the password and a salt cut from the
 * front of the decoded bytes. It then decrypts the remaining bytes.
 */
package me.fullpage.manticrods.enchants;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class ShardFinder extends Enchant {

    public ShardFinder() {
        super(
                "ShardFinder",
                100.0,
                0.0);
        // Both amounts are XORs of int literals, which Java folds to single constants when it
        // compiles the class.
        setShardsPer(0x640d ^ 0x640c);
        setAdditionalShardsPerUpgrade(0x2d90 ^ 0x2d91);
        // %2$s is a java.util.Formatter positional specifier, so it takes the second format
        // argument, not the first.
        setMessage("&bYou found &f%2$s &bshards while fishing!");
    }

    public static byte[] iv;
    /**
     * Each (int) cast keeps only the low 32 bits of a long literal, and each (byte) cast keeps the
     * low 8 bits of the XOR result, so larger values wrap.
     */
    public static void initIv() {
        iv = new byte[0x5dfe ^ (int) -1397767509863539218L];
        iv[(int) 812088078410739927L ^ 0x70d0] = (byte) ((int) 3322771061656793847L ^ 0x3289);
        iv[0x2b98 ^ (int) -6868792174012519535L] = (byte) (0xfffff415 ^ 0xbb5);
        iv[0x78aa ^ (int) 8194744012461078698L] = (byte) ((int) -4410211984495061512L ^ 0xffffaa34);
        iv[(int) 224404202900687981L ^ 0xc63] = (byte) (0xdd7 ^ 0xde4);
        iv[(int) 1419736817338428352L ^ 0x2bc2] = (byte) (0xffffa8ba ^ (int) 9175753167508363097L);
        iv[0x3827 ^ 0x382b] = (byte) (0x7d08 ^ 0x7d4b);
        iv[0x76f9 ^ 0x76f4] = (byte) (0xffffa6b0 ^ (int) -7156724372059694783L);
        iv[0xb41 ^ 0xb40] = (byte) ((int) -3490252151723116934L ^ 0x3676);
        iv[(int) 2901603965860854507L ^ 0x3ae4] = (byte) (0x728e ^ (int) 7519370966489658078L);
        iv[(int) 5258184222606122323L ^ 0x5d50] = (byte) (0x1d9e ^ (int) 3191766269841907076L);
        iv[(int) -3452580091626780484L ^ 0x8ba] = (byte) (0x4e57 ^ (int) 3232954078497623569L);
        iv[0x31ed ^ 0x31e9] = (byte) (0x7aa6 ^ (int) -1861872969970582854L);
        iv[(int) -4461362283326453971L ^ 0x4728] = (byte) (0x1648 ^ 0x1645);
        iv[0x4412 ^ (int) -5198769521933925352L] = (byte) (0xffffe461 ^ (int) 7743453682498280344L);
        iv[0x14f6 ^ 0x14fe] = (byte) ((int) -8195721250664867319L ^ 0xffffe597);
        iv[(int) 7198422036283159476L ^ 0x73bf] = (byte) ((int) -4747679943037538107L ^ 0xffffcf67);
    }

    public static String[] strings;

    /**
     * Every slot is filled from decrypt using the shared iv, so initIv must already have run; any
     * failure in decrypt reaches the caller unwrapped.
     */
    public static void initStrings(){
        strings = new String[0x597a ^ 0x5978];
        strings[(int) -1521288282510444918L ^ 0x368b] = decrypt("",
                "", iv);
        strings[0x2504 ^ 0x2504] = decrypt("",
                "", iv);
    }

    public static String decrypt(String data, String password, byte[] iv) {
        try {
            byte[] decoded = Base64.getDecoder().decode(data);
            byte[] salt = new byte[0x6fde ^ 0x6fce];
            // If decoded is shorter than the subtracted constant, the size goes negative and this
            // throws NegativeArraySizeException, which the catch rethrows.
            byte[] payload = new byte[decoded.length - (0x71cd ^ (int) 7862203489508684269L)];
            System.arraycopy(decoded, 0x5b6a ^ 0x5b6a, salt, 0xd99 ^ 0xd99, (int) -8731545487724770536L ^ 0xb08);
            System.arraycopy(decoded, (int) -7370001431387948353L ^ 0x3a9f, payload, 0x4b9 ^ (int) 300418273567048889L,
                    decoded.length - (0x7691 ^ (int) 4203035359275153073L));

            // The key comes from PBKDF-style derivation over password, salt, iteration count and
            // key length in bits; getEncoded then gives the raw key bytes for the AES spec.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 0x468b ^ 0x4244, 0x5724 ^ 0x5624);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            byte[] encoded = factory.generateSecret(spec).getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");

            Cipher cipher = Cipher.getInstance("");
            // The first argument picks the Cipher operating mode, and the IvParameterSpec uses the
            // caller's iv as given.
            cipher.init(0x33bf ^ 0x33bd, keySpec, new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(payload);

            return new String(plain, "");
        }catch(Throwable t){
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass through
        // unchanged; the declared return type lets callers write throw.
        throw (T) thrown;
    }

    static{
        initIv();
    }
}
