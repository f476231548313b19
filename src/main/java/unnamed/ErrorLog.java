/*
 * Logs misuse that the caller goes on past.
 */
package unnamed;

import android.util.Log;

public final class ErrorLog {

    public static void report(String message) {
        Log.e("SydaVan", message);
    }
}
