/*
 * Builds the notification channels that reminders and family notices are posted on.
 */
package unnamed;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

public final class NotificationChannelHelper {

    public static NotificationChannel create(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /** The channel plays the sound as an alarm. */
    public static void setSound(NotificationChannel channel, Uri sound) {
        channel.setSound(sound, new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build());
    }
}
