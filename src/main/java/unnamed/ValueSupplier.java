/*
 * Supplies one value.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
