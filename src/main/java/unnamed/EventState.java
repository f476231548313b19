/*
 * Mutable state that listener events move, point at an entry, or give a data type.
 */
package unnamed;

public class EventState {
    public int x;
    public int y;
    public StateEntry entry;
    public int dataType;
}
