/*
 * One channel call: a method name and its arguments map. Built with a kind and a marker it serves
 * instead as a notification's big-text style, whose text is the expanded body.
 */
package unnamed;

import java.util.Map;

public final class CallPayload {
    public final Object method;
    public final Map<String, ?> arguments;
    public CharSequence text;

    public CallPayload(String method, Map<String, ?> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public CallPayload(int kind, char marker) {
        this(null, null);
    }

    /** The named argument, or null when it or the whole arguments map is missing. */
    public Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
