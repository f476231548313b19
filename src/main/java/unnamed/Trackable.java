/*
 * Something with a track format.
 */
package unnamed;

public interface Trackable {
    TrackFormat getFormat();
}
