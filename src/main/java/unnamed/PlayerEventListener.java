/*
 * Contract for a playback target. Sources are set, buffered and reported ready through
 * SourceHandle, alongside seeking and setters for mute, panning, size, repeat mode, speed and a
 * listener.
 */
package unnamed;

public interface PlayerEventListener {
    boolean isEnabled();

    long getBufferedPosition(SourceHandle p1);

    void setMuted(boolean p0);

    void setPanning(int p0, double p1, double p2);

    void setSize(int p0, int p1);

    void seek(long p0, int p1);

    void onSourceReady(SourceHandle p0);

    void setRepeatMode(int p0);

    void setSource(SourceConfig p0, SourceOptions p1);

    void setListener(PlaybackListener p0);

    void prepareBuffer(SourceHandle p0);

    void setSpeed(int p0);
}
