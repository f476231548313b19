/*
 * Strings as UTF-8 bytes; null stays null.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Utf8Codec implements Codec {
    public static final Utf8Codec INSTANCE = new Utf8Codec();

    @Override
    public ByteBuffer encode(Object message) {
        // A message that is not a String fails with ClassCastException; the result wraps a new
        // array from position 0.
        return message == null ? null : ByteBuffer.wrap(((String) message).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String decode(ByteBuffer message) {
        // Decoding consumes the buffer, leaving its position at its limit; malformed bytes become
        // replacement characters.
        return message == null ? null : StandardCharsets.UTF_8.decode(message).toString();
    }
}
