/*
 * Sample rate in Hz and total sample count of a stream.
 */
package unnamed;

public final class StreamInfo {
    public final long sampleRate;
    public final long totalSamples;

    public StreamInfo(long sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
