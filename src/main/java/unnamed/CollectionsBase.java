/*
 * Base type of IterableUtil.
 */
package unnamed;

public abstract class CollectionsBase {
}
