/*
 * An immutable list: every change throws UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;
import java.util.RandomAccess;

public abstract class FixedList<E> extends AbstractList<E> implements RandomAccess {
    public static final FixedListIterator EMPTY_ITERATOR = new FixedListIterator<>(Collections.emptyList(), 0);

    /** A FixedList is returned as it is; other collections are copied. */
    @SuppressWarnings("unchecked")
    public static <E> FixedList<E> copyOf(Collection<? extends E> items) {
        if (items instanceof FixedList) {
            return (FixedList<E>) items;
        }
        return items.isEmpty() ? ArrayFixedList.EMPTY : new ArrayFixedList<>(items.toArray());
    }
}
