/*
 * Sets up a fishing enchant that runs commands instead of granting values directly. The
 * constructor builds a command array, wraps it with Txt.list, picks a dispatch type and sets a
 * message parsed by Txt.parse. The class also has string decryption. The static block fills iv
 * when the class loads. initStrings then calls decrypt once per slot with that iv. decrypt splits
 * the Base64-decoded input into a salt prefix and a ciphertext, derives an AES key from the
 * password and salt, and returns the decrypted bytes as a String.
 */
package me.fullpage.manticrods.enchants;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.fullpage.manticlib.string.Txt;
import me.fullpage.manticrods.wrappers.CommandDispatchType;

public class SpawnerFinderEnchant extends Enchant {

    public SpawnerFinderEnchant() {
        super(
                "SpawnerFinder",
                5.0,
                0.1);
        // Slots that are never assigned stay null, and Txt.list receives the whole array, nulls
        // included.
        String[] commands = new String[(int) 4654574372139311575L ^ 0x21d6];
        // %player% is left as literal text here, to be replaced wherever the command is
        // dispatched.
        commands[0x6ce7 ^ (int) 1115200318674595047L] = "give %player% spawner 1";
        setCommands(Txt.list(commands));
        setCommandDispatchType(CommandDispatchType.RANDOM);
        setMessage(Txt.parse("&a&lSpawner Finder! &7You fished up a spawner."));
    }

    public static byte[] iv;
    /**
     * Writes each index of iv from XORed constants: (int) keeps the low 32 bits of a long literal,
     * and (byte) keeps the low 8 bits of the result.
     */
    public static void initIv() {
        iv = new byte[0x70ef ^ (int) 8587005063526904063L];
        iv[0x10ba ^ (int) -382558805843504970L] = (byte) (0x75ae ^ (int) 6693241927023752690L);
        iv[(int) -4994286455388870079L ^ 0x6a47] = (byte) (0xffff818e ^ 0x7e59);
        iv[(int) 9160387556934683433L ^ 0xb24] = (byte) (0xffff8752 ^ 0x78d7);
        iv[0x5670 ^ 0x567b] = (byte) (0xffffd50d ^ 0x2ad6);
        iv[0x2943 ^ 0x294a] = (byte) (0x5d8f ^ 0x5dbf);
        iv[0x707c ^ 0x7079] = (byte) ((int) 3229054892437944442L ^ 0x3864);
        iv[0x5a05 ^ 0x5a0f] = (byte) (0xffffd5c7 ^ 0x2a23);
        iv[(int) 6648132594183446621L ^ 0x2053] = (byte) ((int) 4316730926080994053L ^ 0x2b6a);
        iv[(int) -2568337331442409257L ^ 0x20d7] = (byte) (0xffffb392 ^ 0x4c32);
        iv[0x3b8e ^ 0x3b86] = (byte) ((int) 3725055149052265625L ^ 0x4f3);
        iv[(int) -1265560135795717604L ^ 0x4a13] = (byte) ((int) 5378417455485961036L ^ 0x436d);
        iv[0x6bb7 ^ 0x6bb5] = (byte) ((int) 5974213368871924625L ^ 0xffffcc5d);
        iv[0x60b0 ^ 0x60b7] = (byte) (0xffff89b2 ^ (int) -4918695275792402927L);
        iv[0x1b10 ^ 0x1b11] = (byte) (0xfffffee0 ^ 0x140);
        iv[0x5fd ^ 0x5fe] = (byte) (0xffffa41c ^ (int) 8797595225674505181L);
        iv[(int) 4091892652336867L ^ 0x66e7] = (byte) (0xffffb7d1 ^ (int) -4721874469558138788L);
    }

    public static String[] strings;

    /**
     * Each assignment depends on iv set by the static block; an exception in any decrypt call
     * stops the method, leaving later slots null.
     */
    public static void initStrings(){
        strings = new String[0x3359 ^ (int) 7134071383100765023L];
        strings[0x60f0 ^ (int) -8676601332611653390L] = decrypt("",
                "", iv);
        strings[(int) 5478619729696401245L ^ 0x275d] = decrypt("",
                "", iv);
        strings[0x4afe ^ 0x4afa] = decrypt("",
                "", iv);
        strings[(int) 5396133800444958440L ^ 0x16eb] = decrypt("",
                "", iv);
        strings[(int) -896063691298937849L ^ 0x6402] = decrypt("",
                "", iv);
        strings[0x184b ^ 0x184a] = decrypt("",
                "", iv);
    }

    public static String decrypt(String data, String password, byte[] iv) {
        try {
            byte[] decoded = Base64.getDecoder().decode(data);
            // The salt is the fixed-length prefix of decoded; the two arraycopy calls below copy
            // that prefix into salt and the rest into payload.
            byte[] salt = new byte[0x2e19 ^ 0x2e09];
            // Input shorter than the subtracted length makes this size negative and throws
            // NegativeArraySizeException.
            byte[] payload = new byte[decoded.length - (0x31ec ^ 0x31cc)];
            System.arraycopy(decoded, (int) -1651163128559292962L ^ 0x2dde, salt, 0x4677 ^ 0x4677,
                    0x4464 ^ (int) 5769919014599935092L);
            System.arraycopy(decoded, (int) 5666431833437398569L ^ 0x6609, payload, 0x2ba6 ^ 0x2ba6,
                    decoded.length - (0x3ff ^ 0x3df));

            // Arguments are the password chars, the salt, the iteration count and the derived key
            // length in bits.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 0x62c0 ^ 0x6724,
                    (int) -8205462004563950059L ^ 0x4715);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            byte[] encoded = factory.generateSecret(spec).getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");

            Cipher cipher = Cipher.getInstance("");
            // The first argument selects the Cipher mode; the same iv array must be used for every
            // call to get consistent results.
            cipher.init((int) -6692471543034781203L ^ 0x61ef, keySpec, new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(payload);

            // Any exception from decoding, key derivation or decryption ends here, rethrown
            // unwrapped by sneakyThrow.
            return new String(plain, "");
        }catch(Throwable t){
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as is; the return
        // type exists only so callers can write throw.
        throw (T) thrown;
    }

    static{
        initIv();
    }
}
