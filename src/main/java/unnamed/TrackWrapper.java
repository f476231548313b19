/*
 * Returns the format held by BaseTrack and implements clone by delegating to copyTrack.
 */
package unnamed;

public final class TrackWrapper extends BaseTrack implements Trackable {
    public TrackWrapper(TrackFormat trackFormat) {
        super(trackFormat);
    }

    @Override
    public final TrackFormat getFormat() {
        return this.format;
    }

    @Override
    public final Object clone() {
        return copyTrack();
    }
}
