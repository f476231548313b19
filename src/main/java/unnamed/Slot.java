/*
 * One entry of AdtsContainer's slot pool.
 */
package unnamed;

public class Slot {
}
