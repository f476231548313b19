/*
 * Walks a list from a position on and changes nothing: remove throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class FixedListIterator<E> implements Iterator<E> {
    private final List<E> list;
    /**
     * Index of the next element to hand out; it only grows.
     */
    private int position;

    public FixedListIterator(List<E> list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public boolean hasNext() {
        // Reads list.size() on every call, so the walk follows the list's current length.
        return position < list.size();
    }

    @Override
    public E next() {
        // Past the end this throws NoSuchElementException, as the Iterator contract asks, rather
        // than the list's own index error.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(position++);
    }
}
