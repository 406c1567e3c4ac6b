// Stand-in for ManticLib's TimeUtil: written for ManticRods.
package me.fullpage.manticlib.utils;

public class TimeUtil {
    private static final long[] UNITS = {86_400_000L, 3_600_000L, 60_000L, 1_000L};
    private static final String[] NAMES = {"d", "h", "m", "s"};

    /** 65000 -> "1m 5s"; under a second -> "0s". */
    public static String format(long millis) {
        StringBuilder out = new StringBuilder();
        long left = Math.max(0, millis);
        for (int i = 0; i < UNITS.length; i++) {
            long n = left / UNITS[i];
            left %= UNITS[i];
            if (n > 0) out.append(out.length() > 0 ? " " : "").append(n).append(NAMES[i]);
        }
        return out.length() == 0 ? "0s" : out.toString();
    }
}
