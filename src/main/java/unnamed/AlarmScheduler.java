/*
 * Arms the exact dose alarms that MedicationAlarmReceiver answers, wraps the permission calls the
 * channel makes, turns Java values into JSON values, and declares the audio format members that
 * AacAudioFormat implements.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;

import com.sydavan.app.MedicationAlarmReceiver;

import org.json.JSONObject;

public abstract class AlarmScheduler {

    /**
     * Arms an exact RTC wakeup alarm at triggerAt. The broadcast's request code is the slot key's
     * hashCode, so arming a slot again replaces its earlier alarm, and cancelAllAlarms finds it.
     */
    public static void scheduleAlarm(Context context, String slotKey, String medId, String medName, String dosage, String patientName, long triggerAt, boolean critical) {
        Intent intent = new Intent(context, MedicationAlarmReceiver.class)
                .putExtra("medId", medId)
                .putExtra("slotKey", slotKey)
                .putExtra("medName", medName)
                .putExtra("dosage", dosage)
                .putExtra("patientName", patientName)
                .putExtra("critical", critical);
        PendingIntent operation = PendingIntent.getBroadcast(context, slotKey.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, operation);
    }

    /** 0 when the permission is granted, as PackageManager.PERMISSION_GRANTED. */
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** Maps become JSONObjects and collections JSONArrays, deeply; null becomes JSONObject.NULL. */
    public static Object unwrap(Object value) {
        return JSONObject.wrap(value);
    }

    public abstract void setChannelMask(MediaFormat mediaFormat, int channelMask);

    public abstract void setSampleRate(MediaFormat mediaFormat, int sampleRate);

    public abstract boolean isSeekable();

    public abstract Container createContainer(String url);

    public abstract String getMimeType();

    public abstract MediaFormat createFormat(StreamSettings streamSettings);
}
