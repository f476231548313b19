/*
 * Converts values to and from UTF-8 JSON text through Utf8Codec, treating null as null in both
 * directions.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonCodec implements Codec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    @Override
    public ByteBuffer encode(Object obj) {
        if (obj == null) {
            return null;
        }
        // AlarmScheduler.unwrap runs first, so the type check applies to its result.
        Object unwrapObj = AlarmScheduler.unwrap(obj);
        if (unwrapObj instanceof String) {
            // Strings are quoted so that decoding returns a string, turning abc into "abc". Other
            // values use toString.
            return Utf8Codec.INSTANCE.encode(JSONObject.quote((String) unwrapObj));
        }
        return Utf8Codec.INSTANCE.encode(unwrapObj.toString());
    }

    @Override
    public Object decode(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        try {
            JSONTokener tokener = new JSONTokener(Utf8Codec.INSTANCE.decode(byteBuffer));
            Object nextValue = tokener.nextValue();
            // Anything after the first value, as in '1 2', is rejected like a parse error.
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            return nextValue;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
