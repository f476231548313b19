/*
 * Type named by a declared contract; nothing calls it.
 */
package unnamed;

public interface ConversionInput {
}
