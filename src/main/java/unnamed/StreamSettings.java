/*
 * What an AAC encoder is asked for.
 */
package unnamed;

public final class StreamSettings {
    public final int sampleRate;
    /**
     * Number of audio channels the encoder is asked to take.
     */
    public final int channelCount;
    public final int bitRate;
    public final AacProfile profile;

    /**
     * Stores all four values as given; no range is checked and a null profile is accepted.
     */
    public StreamSettings(int sampleRate, int channelCount, int bitRate, AacProfile profile) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitRate = bitRate;
        this.profile = profile;
    }
}
