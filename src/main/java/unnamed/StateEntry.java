/*
 * An entry that an EventState points at.
 */
package unnamed;

public class StateEntry {
}
