/*
 * Small numeric helpers.
 */
package unnamed;

public final class CommonUtil {

    /** value bounded to min and max. */
    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** The value in base 36, the shortest string form. */
    public static String toRadixString(int value) {
        return Integer.toString(value, Character.MAX_RADIX);
    }
}
