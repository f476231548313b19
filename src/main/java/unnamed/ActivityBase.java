/*
 * Stands in for the UI engine's activity, which is not on this machine: the engine would carry
 * method channels between its UI and this native side. Here the activity keeps the method
 * handlers registered by channel name and hands a call for a channel to its handler.
 */
package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class ActivityBase extends Activity {
    private final Map<String, MethodHandler> handlers = new HashMap<>();

    public final void registerHandler(String channel, MethodHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * Hands the call to the handler registered for the channel; a channel without one answers
     * notImplemented.
     */
    public final void dispatch(String channel, CallPayload call, CallResult result) throws JSONException {
        MethodHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(call, result);
    }
}
