/*
 * Logs what is worth knowing but no fault.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {

    public static void info(String message) {
        Log.i("SydaVan", message);
    }
}
