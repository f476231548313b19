/*
 * Mime types whose streams a decoder of another, more common mime type also plays.
 */
package unnamed;

public final class CodecUtil {

    /**
     * Dolby Vision carried over HEVC or AVC, named by its codecs prefix, plays as that base
     * format, and E-AC-3 with joint object coding plays as E-AC-3; anything else has none (null).
     */
    public static String alternativeMimeType(TrackFormat format) {
        if ("audio/eac3-joc".equals(format.mimeType)) {
            return "audio/eac3";
        }
        if ("video/dolby-vision".equals(format.mimeType) && format.codecs != null) {
            if (format.codecs.startsWith("dvhe") || format.codecs.startsWith("dvh1")) {
                return "video/hevc";
            }
            if (format.codecs.startsWith("dvav") || format.codecs.startsWith("dva1")) {
                return "video/avc";
            }
        }
        return null;
    }
}
