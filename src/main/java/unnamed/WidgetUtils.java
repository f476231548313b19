/*
 * Draws the home-screen widget from the stored summary, compares slot keys, and resolves a URI
 * reference against a base URI as RFC 3986 section 5.2 sets out.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.sydavan.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WidgetUtils {
    // RFC 3986 appendix B; groups 2 scheme, 3 "//" authority, 5 path, 6 "?" query, 8 "#" fragment.
    private static final Pattern URI_PARTS = Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?");

    /** Shows the four strings that updateHomeWidget stored, with the same defaults. */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("sydavan_widget", Context.MODE_PRIVATE);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sydavan_widget);
        views.setTextViewText(R.id.widget_patient_name, prefs.getString("patientName", "SydaVan"));
        views.setTextViewText(R.id.widget_next_med_name, prefs.getString("nextMedName", "Sin tomas"));
        views.setTextViewText(R.id.widget_next_time, prefs.getString("nextTime", "--:--"));
        views.setTextViewText(R.id.widget_status_summary, prefs.getString("statusSummary", ""));
        // Replaces the whole view of this one widget id; every other placed widget needs its own
        // call.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    public static boolean areEqual(String first, String second) {
        // null equals only null; otherwise String.equals decides, so case matters.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Parts the reference leaves unset come from the base in turn: scheme, then authority, then
     * path, then query, each only when every earlier part was also unset. The fragment always
     * comes from the reference.
     */
    public static String resolve(String baseUri, String referenceUri) {
        Matcher base = parse(baseUri);
        Matcher reference = parse(referenceUri);
        // Group 1 keeps its trailing ':', group 3 its leading "//" and group 6 its leading '?', so
        // plain concatenation at the end rebuilds the separators.
        String scheme = reference.group(1);
        String authority = reference.group(3);
        String path = reference.group(5);
        String query = reference.group(6);
        if (scheme == null) {
            scheme = base.group(1);
            if (authority == null) {
                authority = base.group(3);
                if (path.isEmpty()) {
                    path = base.group(5);
                    if (query == null) {
                        query = base.group(6);
                    }
                } else if (!path.startsWith("/")) {
                    String basePath = base.group(5);
                    path = authority != null && basePath.isEmpty()
                            ? "/" + path
                            : basePath.substring(0, basePath.lastIndexOf('/') + 1) + path;
                }
            }
        }
        // Dot segments are removed from every path, including one taken unchanged from the base.
        return orEmpty(scheme) + orEmpty(authority) + removeDotSegments(path) + orEmpty(query) + orEmpty(reference.group(8));
    }

    private static Matcher parse(String uri) {
        // A null uri parses as empty. Every group in the pattern is optional, so find always
        // matches at the start, and group 5 is never null, which path.isEmpty relies on.
        Matcher matcher = URI_PARTS.matcher(uri == null ? "" : uri);
        matcher.find();
        return matcher;
    }

    private static String orEmpty(String part) {
        return part == null ? "" : part;
    }

    // RFC 3986 section 5.2.4.
    private static String removeDotSegments(String path) {
        StringBuilder output = new StringBuilder();
        String input = path;
        while (!input.isEmpty()) {
            // A leading "../" or "./" is dropped: "../a" becomes "a".
            if (input.startsWith("../") || input.startsWith("./")) {
                input = input.substring(input.indexOf('/') + 1);
            } else if (input.startsWith("/./") || input.equals("/.")) {
                // "/./a" becomes "/a"; "/." has only two characters, so Math.min stops at its end
                // and it becomes "/".
                input = "/" + input.substring(Math.min(3, input.length()));
            } else if (input.startsWith("/../") || input.equals("/..")) {
                input = "/" + input.substring(Math.min(4, input.length()));
                // Drops the last output segment: output "/a/b" with input "/../c" leaves output
                // "/a" and input "/c". Math.max keeps an output without '/' at length 0.
                output.setLength(Math.max(0, output.lastIndexOf("/")));
            } else if (input.equals(".") || input.equals("..")) {
                input = "";
            } else {
                // Moves one segment, with its leading '/', from input to output; searching from
                // index 1 skips that slash, so "/a/b" moves "/a" first.
                int end = input.indexOf('/', 1);
                end = end < 0 ? input.length() : end;
                output.append(input, 0, end);
                input = input.substring(end);
            }
        }
        return output.toString();
    }
}
