/*
 * Attributes passed to StateListener.onAttributes.
 */
package unnamed;

public class EventAttributes {
}
