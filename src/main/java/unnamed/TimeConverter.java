/*
 * Maps a time in microseconds to a frame index.
 */
package unnamed;

public interface TimeConverter {
    long mapTimeToFrame(long timeUs);
}
