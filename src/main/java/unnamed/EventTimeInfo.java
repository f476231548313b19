/*
 * Time of a listener event; ChannelHandler does not keep it.
 */
package unnamed;

public class EventTimeInfo {
}
