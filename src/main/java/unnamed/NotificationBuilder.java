/*
 * Collects a notification's parts in public fields, with icon, sound, stream and audio attributes
 * set directly on the notification field, and builds the Notification that carries all of them.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class NotificationBuilder {
    /** Longest text kept in a title or body; longer text is cut. */
    private static final int MAX_TEXT_LENGTH = 5120;

    public final Context context;
    public final String channelId;
    /**
     * Holds the icon, sound, audio attributes, stream type and flags that callers set. build
     * copies these onto the Notification it makes rather than returning this object.
     */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public String category;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    /**
     * Set through setStyle; when it is present, build shows its text as the big text.
     */
    private CallPayload style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitText(CharSequence text) {
        // null and text of 5120 characters or fewer come back as the same object; text of 6000
        // characters keeps its first 5120.
        if (text == null || text.length() <= MAX_TEXT_LENGTH) {
            return text;
        }
        return text.subSequence(0, MAX_TEXT_LENGTH);
    }

    public void addFlag(int flag) {
        // OR keeps the flags already set, so adding the same flag twice changes nothing.
        notification.flags |= flag;
    }

    public void setStyle(CallPayload style) {
        this.style = style;
    }

    public Notification build() {
        // Before API 26 there are no channels, so the builder without a channel id is used and
        // channelId goes unused.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setCategory(category)
                .setContentIntent(contentIntent)
                .setSound(notification.sound, notification.audioAttributes);
        if (fullScreenIntent != null) {
            // The high-priority argument is true only when FLAG_HIGH_PRIORITY was added through
            // addFlag.
            builder.setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0);
        }
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
        }
        Notification built = builder.build();
        // The builder sets flags of its own; OR-ing the collected flags on afterwards keeps both
        // sets.
        built.flags |= notification.flags;
        // The stream type is not given to the builder, so it is copied straight onto the result.
        built.audioStreamType = notification.audioStreamType;
        return built;
    }
}
