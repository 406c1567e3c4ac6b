/*
 * Sets up a fishing enchant whose constructor sets a maximum level and a per-upgrade tick
 * reduction. Like its sibling enchant classes, it has string decryption. A static block fills iv
 * when the class loads. initStrings decrypts each slot with that iv. decrypt Base64-decodes its
 * input, treats the leading bytes as a salt and the rest as ciphertext, derives an AES key from
 * the password and salt, and decodes the result to a String.
 */
package me.fullpage.manticrods.enchants;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class TimeBooster extends Enchant {

    public TimeBooster() {
        super(
                "TimeBooster",
                100.0,
                0.0);
        // Both values are int-literal XORs that fold to constants when the class is compiled.
        setMaxLevel(0xba7 ^ 0xbb9);
        setLessTicksPerUpgrade(0x1785 ^ 0x178b);
    }

    public static byte[] iv;
    /**
     * Builds iv one byte at a time; casts truncate long literals to their low 32 bits and the XOR
     * results to their low 8 bits.
     */
    public static void initIv() {
        iv = new byte[(int) -3809322544838736162L ^ 0x6ce];
        iv[(int) -3302923906112802619L ^ 0x30c5] = (byte) (0x5a60 ^ (int) -3902355238731884025L);
        iv[0x297b ^ 0x2971] = (byte) ((int) -1553673405369125506L ^ 0x7512);
        iv[0x4698 ^ 0x4695] = (byte) (0xffff9569 ^ 0x6aea);
        iv[(int) -3228942098006790355L ^ 0x2f23] = (byte) (0xffffdbf6 ^ 0x245c);
        iv[0x7b4c ^ (int) 1590797973099412292L] = (byte) (0x12b3 ^ (int) -7881282807979306248L);
        iv[0x3b9f ^ (int) 4749744112909958045L] = (byte) (0x2d35 ^ 0x2d32);
        iv[0x3878 ^ (int) 1097714690768779391L] = (byte) ((int) 8664130598715005215L ^ 0x1928);
        iv[0x2cd9 ^ (int) -605591574146962209L] = (byte) (0xffffd4f1 ^ 0x2b25);
        iv[(int) -3676185860107114781L ^ 0x66e2] = (byte) (0x46c3 ^ 0x46e4);
        iv[(int) -2316807343460843211L ^ 0x136] = (byte) (0xbb4 ^ 0xbd2);
        iv[(int) -4235283829159362432L ^ 0x8f] = (byte) ((int) -2752867053672046195L ^ 0xffff9e3b);
        iv[0x4f91 ^ (int) 3360469763435286429L] = (byte) (0x2d4a ^ (int) 8848083940628508023L);
        iv[(int) 19767123123397992L ^ 0x6561] = (byte) (0x17ce ^ (int) 9197246665621247959L);
        iv[0x36b5 ^ 0x36be] = (byte) (0x502e ^ 0x505d);
        iv[0x2eaf ^ 0x2eaa] = (byte) (0x7ef0 ^ (int) 2448190075217936073L);
        iv[(int) 5233653100283198803L ^ 0x7d57] = (byte) (0xffffaaa2 ^ 0x5565);
    }

    public static String[] strings;

    /**
     * This is not called by the static block, so strings stays null until initStrings runs; the
     * decrypt calls need iv, which class loading has already filled.
     */
    public static void initStrings(){
        strings = new String[0x4fe4 ^ (int) -4832635972405407770L];
        strings[(int) 1109933778236625347L ^ 0x51c2] = decrypt("",
                "", iv);
        strings[(int) -3983352257440638925L ^ 0x1833] = decrypt("",
                "", iv);
    }

    public static String decrypt(String data, String password, byte[] iv) {
        try {
            byte[] decoded = Base64.getDecoder().decode(data);
            byte[] salt = new byte[(int) 490890143180271923L ^ 0x3123];
            // Decoded input shorter than the subtracted length gives a negative size and a
            // NegativeArraySizeException.
            byte[] payload = new byte[decoded.length - (0x6e88 ^ (int) -6189663015931973976L)];
            // Copies the salt prefix from the start of decoded into salt; the next copy takes
            // everything after it into payload.
            System.arraycopy(decoded, (int) -1609195014540229523L ^ 0x46d, salt, (int) 7002623329186102819L ^ 0x3e23,
                    0x5eb2 ^ (int) -1167580210808201566L);
            System.arraycopy(decoded, 0x1824 ^ (int) 4509580390805018628L, payload, 0x3e62 ^ (int) -2444591562638737822L,
                    decoded.length - (0x3cf ^ 0x3ef));

            // Password, salt, iteration count and key length in bits drive the key derivation;
            // getEncoded returns the raw bytes wrapped as an AES key.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 0x6b40 ^ (int) 3007047289878376386L,
                    0x2a4d ^ (int) -5739687276674274483L);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            byte[] encoded = factory.generateSecret(spec).getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");

            Cipher cipher = Cipher.getInstance("");
            // The leading XOR gives the Cipher mode argument, and the shared iv becomes the
            // IvParameterSpec.
            cipher.init(0x7571 ^ 0x7573, keySpec, new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(payload);

            return new String(plain, "");
        }catch(Throwable t){
            // Any throwable, checked or not, leaves decrypt unchanged rather than wrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so no wrapping occurs, and the caller's throw
        // keyword satisfies the compiler's reachability check.
        throw (T) thrown;
    }

    static{
        // Runs once when the class is initialized, so iv is filled before any static method here
        // is called.
        initIv();
    }
}
