/*
 * IOException for parse failures that records whether the content was malformed and an int data
 * type, and appends both to the message text.
 */
package unnamed;

import java.io.IOException;

public class ParserException extends IOException {
    public final boolean contentIsMalformed;
    public final int dataType;
    
    public ParserException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    /**
     * Factories for a malformed container or manifest mark the content malformed with data type 1
     * or 4 and keep the cause; the one for an unsupported container feature has no cause, is not
     * malformed and uses type 1.
     */
    public static ParserException createForMalformedContainer(RuntimeException cause, String message) {
        return new ParserException(message, cause, true, 1);
    }

    public static ParserException createForMalformedManifest(String message, Exception exception) {
        return new ParserException(message, exception, true, 4);
    }

    public static ParserException createForUnsupportedContainerFeature(String message) {
        return new ParserException(message, null, false, 1);
    }

    @Override
    public final String getMessage() {
        return super.getMessage() + "{contentIsMalformed=" + this.contentIsMalformed + ", dataType=" + this.dataType + "}";
    }
}
