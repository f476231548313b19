/*
 * A track with its format; copyTrack gives a shallow copy of the same class.
 */
package unnamed;

public abstract class BaseTrack implements Cloneable {
    public final TrackFormat format;

    protected BaseTrack(TrackFormat format) {
        this.format = format;
    }

    public final Object copyTrack() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
