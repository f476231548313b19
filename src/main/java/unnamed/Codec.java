/*
 * Turns messages into bytes and back.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface Codec {
    ByteBuffer encode(Object message);

    Object decode(ByteBuffer message);
}
