/*
 * estimatedSize returns a Collection's own size; any other Iterable gets a fixed 10 without being
 * traversed.
 */
package unnamed;

import java.util.Collection;

public abstract class IterableUtil extends CollectionsBase {
    public static int estimatedSize(Iterable iterable) {
        if (iterable instanceof Collection) {
            return ((Collection<?>) iterable).size();
        }
        return 10;
    }
}
