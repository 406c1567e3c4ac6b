/*
 * An Exception subclass that gives away almost nothing about itself: empty toString and localized
 * message, a fixed getMessage text, an empty stack trace, and print methods that do nothing.
 * doOptimisation throws a new instance unchecked through a generic cast. The class also holds a
 * two-entry message table, decrypted with the same scheme as the zone strings but with 1891 key
 * iterations.
 */
package me.fullpage.manticrods.wrappers;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Validator extends Exception {

  public static byte[] stringIv;
  public static String[] messageStrings;

  static {
    initStringIv();
  }

  @Override
  public String toString() {
    return "";
  }

  @Override
  public String getLocalizedMessage() {
    return "";
  }

  @Override
  public String getMessage() {
    return "Validation failed.";
  }

  @Override
  public void printStackTrace() {}

  @Override
  public void printStackTrace(PrintStream s) {}

  @Override
  public void printStackTrace(PrintWriter s) {}

  @Override
  public StackTraceElement[] getStackTrace() {
    return new StackTraceElement[0];
  }

  @Override
  public synchronized Throwable getCause() {
    return null;
  }

  @Override
  public void setStackTrace(StackTraceElement[] s) {}

  /**
   * The Throwable constructor calls this, so overriding it means no stack is captured when an
   * instance is created; the return value is ignored there.
   */
  @Override
  public synchronized Throwable fillInStackTrace() {
    return null;
  }

  /**
   * No cause is stored, which matches getCause always returning null.
   */
  @Override
  public synchronized Throwable initCause(Throwable t) {
    return null;
  }

  /**
   * Callers never get a normal return; a Validator instance is always thrown, even though none is
   * declared.
   */
  public static void doOptimisation() {
    Validator.doOptimisation(new Validator(), null);
  }

  private static <T extends Throwable> void doOptimisation(
      Throwable throwable, Object ignored) throws T {
    throw (T) throwable;
  }

  public static void initStringIv() {
    // Initialization vector used to decrypt the message strings
    stringIv = new byte[16];
  }

  public static String decryptString(String encoded, String password, byte[] iv) {
    try {
      byte[] data = Base64.getDecoder().decode(encoded);
      // The first 16 bytes hold the salt; the ciphertext starts at byte 32
      byte[] salt = new byte[16];
      byte[] cipherText = new byte[data.length - 32];
      System.arraycopy(data, 0, salt, 0, 16);
      System.arraycopy(data, 32, cipherText, 0, data.length - 32);
      // The key uses 1891 iterations, so data made for UsageZone.decryptString with 1087
      // iterations will not decrypt here.
      PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1891, 256);
      byte[] encodedKey = SecretKeyFactory.getInstance("").generateSecret(spec).getEncoded();
      SecretKeySpec keySpec = new SecretKeySpec(encodedKey, "AES");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
      byte[] plain = cipher.doFinal(cipherText);
      return new String(plain, "");
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * stringIv must be set before this runs; the static block does that when the class loads.
   */
  public static void initMessageStrings() {
    messageStrings = new String[2];
    messageStrings[0] = decryptString("",
        "", stringIv);
    messageStrings[1] = decryptString("",
        "", stringIv);
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
