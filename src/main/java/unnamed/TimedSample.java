/*
 * Encoded sample data with the time it starts at.
 */
package unnamed;

public final class TimedSample {
    public final long timeUs;
    public final byte[] data;

    public TimedSample(long timeUs, byte[] data) {
        this.timeUs = timeUs;
        this.data = data;
    }
}
