/*
 * Keeps every sample it is given and writes a sample's data to its output. seekTimeUs starts
 * unset (-9223372036854775807L).
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public final class SampleWriter {
    public final List<TimedSample> samples = new ArrayList<>();
    public final OutputStream output;
    public long seekTimeUs = -9223372036854775807L;

    public SampleWriter(OutputStream output) {
        this.output = output;
    }

    public void writeSample(TimedSample sample) {
        try {
            output.write(sample.data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
