/*
 * Receives the reply to a message sent over a channel.
 */
package unnamed;

public interface MessageReply {
    void reply(Object reply);
}
