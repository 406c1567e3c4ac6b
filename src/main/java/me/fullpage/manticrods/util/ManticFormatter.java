/*
 * Turns a number into text in one of three styles, chosen from the configured shard balance format
 * when the formatter is built. "COMMA" gives locale grouping, "SHORTENED" goes to
 * Utils.formatValue, and any other value gives the raw number. Loading the class runs initData, so
 * data is set before initDecrypted passes it to decrypt as the IV. decrypt derives an AES key from
 * a password and a salt taken from its Base64 input, then decrypts the rest.
 */
package me.fullpage.manticrods.util;

import java.text.NumberFormat;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;
import me.fullpage.manticlib.utils.Utils;
import me.fullpage.manticrods.ManticRods;

/**
 * Formats numbers as raw, comma delimited or shortened values, depending on
 * the configured shard balance format.
 */
public class ManticFormatter {
    public static byte[] data; //IV used for decrypting the format names
    public static String[] decrypted; //decrypted format names
    private final Number input;
    private final FormatType type;


    static {
        // Runs once when the class loads, so data is never null when initDecrypted is called.
        initData();
    }

    /**
     * The setting is read again for each new formatter and matched without regard to case; for
     * example, "Shortened" selects SHORTENED.
     */
    public ManticFormatter(Number input) {
        String str = ManticRods.getInstance().getConfiguration().shardBalanceFormat;
        this.input = input;
        str = str.toUpperCase();
        if (str.equals("COMMA")) {
            type = FormatType.COMMA;
        } else if (str.equals("SHORTENED")) {
            type = FormatType.SHORTENED;
        } else {
            //default to RAW
            type = FormatType.RAW;
        }

    }

    /**
     * Example: 1234.5 gives "1234.5" as RAW and "1,234.5" as COMMA under an English default
     * locale.
     */
    public String format() {
        if (type.equals(FormatType.RAW)) {
            return String.valueOf(input);
        } else if (type.equals(FormatType.COMMA)) {
            return NumberFormat.getInstance().format(input);
        } else {
            //shortened
            return Utils.formatValue(input.doubleValue());
        }
    }


    /**
     * Each call replaces data with a new 16-byte array, the AES block size.
     */
    public static void initData(){
        data = new byte[16];
        data[0] = (byte) 0x00;
        data[1] = (byte) 0x00;
        data[2] = (byte) 0x00;
        data[3] = (byte) 0x00;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x00;
        data[6] = (byte) 0x00;
        data[7] = (byte) 0x00;
        data[8] = (byte) 0x00;
        data[9] = (byte) 0x00;
        data[10] = (byte) 0x00;
        data[11] = (byte) 0x00;
        data[12] = (byte) 0x00;
        data[13] = (byte) 0x00;
        data[14] = (byte) 0x00;
        data[15] = (byte) 0x00;
    }

    /**
     * Checked exceptions from decoding, key derivation or decryption are rethrown without being
     * declared.
     */
    @SneakyThrows
    public static String decrypt(String input, String password, byte[] iv) {
        byte[] decoded = Base64.getDecoder().decode(input);
        // This array is overwritten by the first arraycopy, so its initial contents never reach
        // key derivation.
        byte[] salt = new byte[16];
        salt[0] = (byte) 0x00;
        salt[1] = (byte) 0x00;
        salt[2] = (byte) 0x00;
        salt[3] = (byte) 0x00;
        salt[4] = (byte) 0x00;
        salt[5] = (byte) 0x00;
        salt[6] = (byte) 0x00;
        salt[7] = (byte) 0x00;
        salt[8] = (byte) 0x00;
        salt[9] = (byte) 0x00;
        salt[10] = (byte) 0x00;
        salt[11] = (byte) 0x00;
        salt[12] = (byte) 0x00;
        salt[13] = (byte) 0x00;
        salt[14] = (byte) 0x00;
        salt[15] = (byte) 0x00;

        // the first 16 bytes of the input are the salt, the cipher text starts after 32 bytes
        byte[] cipherText = new byte[decoded.length - 32];
        // Decoded input shorter than 32 bytes makes the array size above negative and throws;
        // bytes 16 to 31 are never read.
        System.arraycopy(decoded, 0, salt, 0, 16);
        System.arraycopy(decoded, 32, cipherText, 0, decoded.length - 32);

        // The key is derived with 1300 iterations at a length of 256 bits.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1300, 256);
        SecretKey derivedKey = SecretKeyFactory.getInstance("").generateSecret(spec);
        SecretKey key = new SecretKeySpec(derivedKey.getEncoded(), "AES");

        Cipher dcipher = Cipher.getInstance("");
        dcipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] decryptedText = dcipher.doFinal(cipherText);

        return new String(decryptedText, "");
    }

    /**
     * All four calls finish before the array is assigned, so an exception from any of them leaves
     * decrypted as it was.
     */
    public static void initDecrypted() {
        decrypted = new String[] {
            decrypt("", "", data),
            decrypt("", "", data),
            decrypt("", "", data),
            decrypt("", "", data)
        };
    }
}
