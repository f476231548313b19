/*
 * Told whether the UI handled a key event; the caller hands it in.
 */
package unnamed;

public interface KeyEventResponse {
    void onHandled(boolean handled);
}
