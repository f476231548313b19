/*
 * A value that a ValueSupplier hands out.
 */
package unnamed;

public class SuppliedItem {
}
