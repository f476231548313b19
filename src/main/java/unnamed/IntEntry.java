/*
 * One int value.
 */
package unnamed;

public final class IntEntry {
    /**
     * Fixed at construction and never changed afterwards.
     */
    public final int value;

    public IntEntry(int value) {
        this.value = value;
    }
}
