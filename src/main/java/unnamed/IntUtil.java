/*
 * Small int helpers.
 */
package unnamed;

public final class IntUtil {

    /**
     * The smaller of the two; equal inputs give that value.
     */
    public static int min(int first, int second) {
        return Math.min(first, second);
    }
}
