/*
 * Random-access list base that leaves the capacity and length setters to subclasses.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractSeekableList extends BaseList implements RandomAccess, SeekableCollection {
    public abstract void setCapacity(int i);

    public abstract void setLength(int i);
}
