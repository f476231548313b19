/*
 * Payload passed to StateListener.onPayload.
 */
package unnamed;

public class EventPayload {
}
