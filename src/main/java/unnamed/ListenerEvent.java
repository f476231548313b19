/*
 * An event that is applied to the listener it is given.
 */
package unnamed;

public interface ListenerEvent {
    void invoke(Object listener);
}
