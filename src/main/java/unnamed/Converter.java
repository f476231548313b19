/*
 * Single-method contract turning a ConversionInput into a result of any type.
 */
package unnamed;

public interface Converter {
    Object convert(ConversionInput p1);
}
