/*
 * Handler of the calls sent over one method channel.
 */
package unnamed;

import org.json.JSONException;

public interface MethodHandler {
    void onMethodCall(CallPayload call, CallResult result) throws JSONException;
}
