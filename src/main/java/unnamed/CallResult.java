/*
 * Answer to one channel call, handed in by whoever sends the call.
 */
package unnamed;

public interface CallResult {
    void success(Object result);

    void notImplemented();
}
