/*
 * Details of one load; idCounter hands each load task its own id.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public class LoadInfo {
    public static final AtomicLong idCounter = new AtomicLong();
}
