/*
 * A decoder for one mime type and the codecs strings it decodes; an empty list takes any.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class CodecInfo {
    public final String mimeType;
    public final List<String> codecs;

    public CodecInfo(String mimeType, String... codecs) {
        this.mimeType = mimeType;
        this.codecs = Arrays.asList(codecs);
    }

    /** A format without a codecs string is taken unless requireCodecs is set. */
    public boolean supportsFormat(TrackFormat format, boolean requireCodecs) {
        if (format.codecs == null) {
            return !requireCodecs;
        }
        return codecs.isEmpty() || codecs.contains(format.codecs);
    }
}
