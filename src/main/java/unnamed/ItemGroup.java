/*
 * Holds an immutable FixedList copied from the given list. Class initialization also builds an
 * empty instance and converts 0 and 1 with CommonUtil.toRadixString.
 */
package unnamed;

import java.util.List;

/**
 * @noinspection unchecked
 */
public final class ItemGroup {
    public static final int b;
    public final FixedList items;

    public ItemGroup(List list) {
        this.items = FixedList.copyOf(list);
    }

    static {
        b = 0;
        FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
        new ItemGroup(ArrayFixedList.EMPTY);
        CommonUtil.toRadixString(0);
        CommonUtil.toRadixString(1);
    }
}
