/*
 * Update passed to StateListener.onUpdate.
 */
package unnamed;

public class EventUpdate {
}
