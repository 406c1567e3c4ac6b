/*
 * Describes a box of blocks in one named world, loaded as a configuration element, with an allowed
 * flag and a list of tool type names. isWithinZone first rejects null or wrong-world locations and
 * then passes block coordinates to isInside, which orders each pair of corners with min and max.
 * isType matches a rod's setting type against the list, and an empty or null list accepts every
 * rod. The class also keeps a static table of decrypted strings: the static block sets stringIv
 * first, and initStrings then fills the table through decryptString.
 */
package me.fullpage.manticrods.wrappers;

import de.exlll.configlib.annotation.ConfigurationElement;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.World;

@ConfigurationElement
public class UsageZone {

  /**
   * The two corners are opposite ends of the box and may be given in either order; both bounds are
   * inclusive.
   */
  private int cornerOneX;
  private int cornerOneY;
  private int cornerOneZ;
  private int cornerTwoX;
  private int cornerTwoY;
  private int cornerTwoZ;
  private String worldName;
  /**
   * Exposed through isAllowed; none of the checks in this class read it.
   */
  private boolean allowed;
  private List<String> toolTypes;
  /**
   * Its 16-byte length matches the AES block size that IvParameterSpec needs here; it is shared by
   * every decryptString call in initStrings.
   */
  public static byte[] stringIv;
  public static String[] strings;

  static {
    initStringIv();
  }

  /**
   * The defaults put all six corners at zero, which isDefault reports as true. The empty list
   * makes isType accept any rod.
   */
  public UsageZone() {
    this.cornerOneX = 0;
    this.cornerOneY = 0;
    this.cornerOneZ = 0;
    this.cornerTwoX = 0;
    this.cornerTwoY = 0;
    this.cornerTwoZ = 0;
    this.worldName = "world";
    this.allowed = true;
    this.toolTypes = new ArrayList<String>();
  }

  public UsageZone(
      int cornerOneX,
      int cornerOneY,
      int cornerOneZ,
      int cornerTwoX,
      int cornerTwoY,
      int cornerTwoZ,
      String worldName,
      boolean allowed,
      List<String> toolTypes) {
    this.cornerOneX = cornerOneX;
    this.cornerOneY = cornerOneY;
    this.cornerOneZ = cornerOneZ;
    this.cornerTwoX = cornerTwoX;
    this.cornerTwoY = cornerTwoY;
    this.cornerTwoZ = cornerTwoZ;
    this.worldName = worldName;
    this.allowed = allowed;
    this.toolTypes = toolTypes;
  }

  /**
   * Each axis is tested against the smaller and larger corner, so order does not matter. For
   * example, corners with x of 10 and 5 accept x values 5 through 10 but reject 11.
   */
  private boolean isInside(int x, int y, int z) {
    return x >= Math.min(this.cornerOneX, this.cornerTwoX)
        && x <= Math.max(this.cornerOneX, this.cornerTwoX)
        && y >= Math.min(this.cornerOneY, this.cornerTwoY)
        && y <= Math.max(this.cornerOneY, this.cornerTwoY)
        && z >= Math.min(this.cornerOneZ, this.cornerTwoZ)
        && z <= Math.max(this.cornerOneZ, this.cornerTwoZ);
  }

  /**
   * Only the six corner values are checked, so a zero-corner zone counts as default whatever its
   * world, flag or tool types.
   */
  public boolean isDefault() {
    return this.cornerOneX == 0
        && this.cornerOneY == 0
        && this.cornerOneZ == 0
        && this.cornerTwoX == 0
        && this.cornerTwoY == 0
        && this.cornerTwoZ == 0;
  }

  /**
   * The world name must match exactly, including case. getBlockX/Y/Z floor the position, so an x
   * of -0.5 is tested as block -1.
   */
  public boolean isWithinZone(Location location) {
    if (location == null) {
      return false;
    }
    World world = location.getWorld();
    if (world == null) {
      return false;
    }
    if (!world.getName().equals(this.worldName)) {
      return false;
    }
    return isInside(location.getBlockX(), location.getBlockY(), location.getBlockZ());
  }

  /**
   * The rod and its setting are used only when the list has entries. A match is an exact,
   * case-sensitive List.contains on the type string.
   */
  public boolean isType(Rod rod) {
    if (this.toolTypes == null || this.toolTypes.isEmpty()) {
      return true;
    }
    String toolType = rod.getRodSetting().getType();
    if (!toolTypes.contains(toolType)) {
      return false;
    }
    return true;
  }

  public int getCornerOneX() {
    return this.cornerOneX;
  }

  public int getCornerOneY() {
    return this.cornerOneY;
  }

  public int getCornerOneZ() {
    return this.cornerOneZ;
  }

  public int getCornerTwoX() {
    return this.cornerTwoX;
  }

  public int getCornerTwoY() {
    return this.cornerTwoY;
  }

  public int getCornerTwoZ() {
    return this.cornerTwoZ;
  }

  public String getWorldName() {
    return this.worldName;
  }

  public boolean isAllowed() {
    return this.allowed;
  }

  public List<String> getToolTypes() {
    return this.toolTypes;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof UsageZone)) return false;
    UsageZone other = (UsageZone) o;
    // canEqual lets a subclass refuse equality, which keeps equals symmetric when one side is a
    // subclass.
    if (!other.canEqual(this)) return false;
    if (this.getCornerOneX() != other.getCornerOneX()) return false;
    if (this.getCornerOneY() != other.getCornerOneY()) return false;
    if (this.getCornerOneZ() != other.getCornerOneZ()) return false;
    if (this.getCornerTwoX() != other.getCornerTwoX()) return false;
    if (this.getCornerTwoY() != other.getCornerTwoY()) return false;
    if (this.getCornerTwoZ() != other.getCornerTwoZ()) return false;
    if (this.isAllowed() != other.isAllowed()) return false;
    Object this$worldName = this.getWorldName();
    Object other$worldName = other.getWorldName();
    if (this$worldName == null ? other$worldName != null : !this$worldName.equals(other$worldName))
      return false;
    Object this$toolTypes = this.getToolTypes();
    Object other$toolTypes = other.getToolTypes();
    if (this$toolTypes == null
        ? other$toolTypes != null
        : !this$toolTypes.equals(other$toolTypes)) return false;
    return true;
  }

  protected boolean canEqual(Object other) {
    return other instanceof UsageZone;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal zones give equal hashes. The booleans add 79 or 97,
    // and a null reference adds 43.
    int PRIME = 59;
    int result = 1;
    result = result * PRIME + this.getCornerOneX();
    result = result * PRIME + this.getCornerOneY();
    result = result * PRIME + this.getCornerOneZ();
    result = result * PRIME + this.getCornerTwoX();
    result = result * PRIME + this.getCornerTwoY();
    result = result * PRIME + this.getCornerTwoZ();
    result = result * PRIME + (this.isAllowed() ? 79 : 97);
    Object $worldName = this.getWorldName();
    result = result * PRIME + ($worldName == null ? 43 : $worldName.hashCode());
    Object $toolTypes = this.getToolTypes();
    result = result * PRIME + ($toolTypes == null ? 43 : $toolTypes.hashCode());
    return result;
  }

  public static void initStringIv() {
    // Initialization vector used to decrypt the string table
    stringIv = new byte[16];
  }

  /**
   * The Base64 data is split into a salt in bytes 0–15 and ciphertext from byte 32 on; bytes 16–31
   * are skipped. The key comes from the password and salt with 1087 iterations and 256 bits, and
   * is used for AES with the given IV.
   */
  public static String decryptString(String encoded, String password, byte[] iv) {
    try {
      byte[] data = Base64.getDecoder().decode(encoded);
      // The first 16 bytes hold the salt; the ciphertext starts at byte 32
      byte[] salt = new byte[16];
      // Decoded data shorter than 32 bytes makes this length negative, and the array allocation
      // then throws.
      byte[] cipherText = new byte[data.length - 32];
      System.arraycopy(data, 0, salt, 0, 16);
      System.arraycopy(data, 32, cipherText, 0, data.length - 32);
      PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1087, 256);
      byte[] encodedKey = SecretKeyFactory.getInstance("").generateSecret(spec).getEncoded();
      SecretKeySpec keySpec = new SecretKeySpec(encodedKey, "AES");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
      byte[] plain = cipher.doFinal(cipherText);
      return new String(plain, "");
    } catch (Throwable error) {
      // Any failure, checked or not, leaves the method unwrapped through rethrow.
      throw rethrow(error);
    }
  }

  /**
   * Each entry is decrypted independently, so filling slot 3 before slot 2 changes nothing.
   * stringIv must already be set, which the static block ensures.
   */
  public static void initStrings() {
    strings = new String[4];
    strings[0] = decryptString("",
        "", stringIv);
    strings[1] = decryptString("",
        "", stringIv);
    strings[3] = decryptString("",
        "", stringIv);
    strings[2] = decryptString("",
        "", stringIv);
  }

  /**
   * The cast to T is erased, so a checked exception escapes without being declared. The
   * RuntimeException return type lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
