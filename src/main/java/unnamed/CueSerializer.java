/*
 * Encodes cues and their duration as one UTF-8 JSON object.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CueSerializer {

    /**
     * The cues list goes into the message as given, beside the duration under the key
     * "durationUs".
     */
    public static byte[] encode(List<?> cues, long durationUs) {
        Map<String, Object> message = new HashMap<>();
        message.put("cues", cues);
        message.put("durationUs", durationUs);
        ByteBuffer buffer = JsonCodec.INSTANCE.encode(message);
        // Copies exactly the buffer's remaining bytes, from position to limit, so the array has no
        // spare room whatever the buffer's capacity.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
