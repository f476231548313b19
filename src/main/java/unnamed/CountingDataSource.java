/*
 * Reads through a MediaReader and counts the bytes read.
 */
package unnamed;

import java.io.IOException;

public final class CountingDataSource implements MediaReader {
    public final MediaReader reader;
    public long bytesRead;

    public CountingDataSource(MediaReader reader) {
        this.reader = reader;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = reader.read(buffer, offset, length);
        // -1 marks the end of the data and is no byte count, so it must not lower bytesRead; a
        // zero-length read adds nothing.
        if (read != -1) {
            bytesRead += read;
        }
        // The reader's result passes through unchanged, -1 included.
        return read;
    }
}
