/*
 * A track's sample mime type and its codecs string, such as "mp4a.40.2"; codecs may be null.
 */
package unnamed;

public class TrackFormat {
    public final String mimeType;
    public final String codecs;

    public TrackFormat(String mimeType, String codecs) {
        this.mimeType = mimeType;
        this.codecs = codecs;
    }
}
