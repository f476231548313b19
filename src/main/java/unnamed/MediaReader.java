/*
 * Reads media bytes; the caller hands it in.
 */
package unnamed;

import java.io.IOException;

public interface MediaReader {
    /** Bytes read into buffer, or -1 at the end of the data. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
