// Stand-in for ManticLib's ReflectionUtils (server version checks, CraftBukkit classes): written for ManticRods.
package me.fullpage.manticlib.utils;

public class ReflectionUtils {
    /** The stand-in server is a 1.20 (v1_20_R3) server. */
    public static final String VERSION = "v1_20_R3";
    /**
     * VER is fixed at 20 here, so supports(n) holds for every n up to 20 whatever server is
     * running, unlike the library, which reads the version from the running server.
     */
    public static int VER = 20;

    public static boolean supports(int version) {
        return VER >= version;
    }

    /** org.bukkit.craftbukkit.VERSION.name, or null when the server has no such class (the stand-in has none). */
    public static Class<?> getCraftClass(String name) {
        try {
            return Class.forName("org.bukkit.craftbukkit." + VERSION + "." + name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
