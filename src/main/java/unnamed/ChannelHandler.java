/*
 * Serves as one shared callback object whose int kind, fixed at construction, selects what its
 * interface methods do with the single stored target. invoke applies a stored value to an
 * EventState or passes it to a StateListener. accept stores cue samples and may write them. rank
 * and mapTimeToFrame answer codec and seek queries, and reply turns a JSON key-event answer into a
 * boolean. onMethodCall is the activity's channel entry point: it schedules and cancels exact
 * alarms kept in shared preferences, checks and requests permissions, posts notifications and
 * refreshes home-screen widgets. Each method casts target to the type it expects, so using a
 * handler through an interface that does not match its target throws ClassCastException.
 */
package unnamed;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.sydavan.app.MainActivity;
import com.sydavan.app.MedicationAlarmReceiver;
import com.sydavan.app.SydaVanWidgetProvider;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelHandler implements ListenerEvent, TimeConverter, MessageReply, MethodHandler, ValueConsumer, RankFunction, ValueSupplier {
    /**
     * Selects the branch in invoke and accept: invoke has explicit branches for 1 to 4 and 7 to
     * 11, and accept has one for 19. Any other value takes the default branch of either method.
     */
    public final int kind;
    /**
     * Single payload whose type depends on use: a listener argument, a writer, a format, stream
     * info, another handler or the activity; it is never reassigned.
     */
    public final Object target;

    /**
     * Always yields kind 4 and keeps only loadData; the event time, load info, error and cancel
     * flag are dropped.
     */
    public ChannelHandler(EventTimeInfo eventTime, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled) {
        this.kind = 4;
        this.target = loadData;
    }

    public ChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ChannelHandler(EventTimeInfo eventTime, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always yields kind 3, whose invoke branch only dereferences the listener; the event time and
     * timeUs are not stored.
     */
    public ChannelHandler(EventTimeInfo eventTime, Object target, long timeUs) {
        this.kind = 3;
        this.target = target;
    }

    /**
     * Kinds 1 to 4 expect the listener to be an EventState and all others expect a StateListener;
     * a mismatch throws ClassCastException.
     */
    @Override
    public final void invoke(Object listener) {
        Object value = this.target;
        switch (this.kind) {
            // Shifts the state's position by the offset; for example x 10, y 5 with dx 3, dy -2
            // becomes 13, 3.
            case 1:
                PositionOffset offset = (PositionOffset) value;
                EventState state = (EventState) listener;
                state.x += offset.dx;
                state.y += offset.dy;
                return;
            case 2:
                ((EventState) listener).entry = (StateEntry) value;
                return;
            // Only checks that the listener is non-null, since getClass on null throws
            // NullPointerException.
            case 3:
                ((EventState) listener).getClass();
                return;
            // Copies just the load's data type onto the state.
            case 4:
                LoadData loadData = (LoadData) value;
                EventState loadState = (EventState) listener;
                loadState.dataType = loadData.dataType;
                return;
            case 7:
                ((StateListener) listener).onPayload((EventPayload) value);
                return;
            case 8:
                ((StateListener) listener).onAttributes((EventAttributes) value);
                return;
            case 9:
                ((StateListener) listener).onGroupChanged((ItemGroup) value);
                return;
            case 10:
                ((StateListener) listener).onPayload(((PayloadHolder) value).owner.payload);
                return;
            case 11:
                ((StateListener) listener).onUpdate((EventUpdate) value);
                return;
            // Every kind without its own case, including 0, 5 and 6, treats the value as a List.
            default:
                ((StateListener) listener).onListChanged((List) value);
                return;
        }
    }

    /**
     * For kind 19 the target is a SampleWriter; for every other kind it is a CuesConsumer that
     * receives the cues unchanged.
     */
    @Override
    public final void accept(Object obj) {
        Object value = this.target;
        switch (this.kind) {
            case 19:
                SampleWriter writer = (SampleWriter) value;
                TimedCues cues = (TimedCues) obj;
                TimedSample sample = new TimedSample(cues.startTimeUs, CueSerializer.encode(cues.cues, cues.durationUs));
                // Every sample is kept in the writer's list, even one that is not written now.
                writer.samples.add(sample);
                // The sample is written at once only when no seek time is set or the cue starts at
                // or after it. With a seek time of 5000000 us, a cue at 4000000 us is stored but
                // not written.
                long seekTimeUs = writer.seekTimeUs;
                // -9223372036854775807L marks an unset seek time
                if (seekTimeUs == -9223372036854775807L || cues.startTimeUs >= seekTimeUs) {
                    writer.writeSample(sample);
                }
                return;
            default:
                ((CuesConsumer) value).accept((TimedCues) obj);
                return;
        }
    }

    /**
     * Scores a codec for the format in target. It returns 1 when the codec's mime type equals the
     * format's mime type, or CodecUtil's alternative for it, and supportsFormat accepts the
     * format; otherwise it returns 0.
     */
    @Override
    public final int rank(Object obj) {
        TrackFormat format = (TrackFormat) this.target;
        CodecInfo codecInfo = (CodecInfo) obj;
        String mimeType = codecInfo.mimeType;
        if (mimeType.equals(format.mimeType) || mimeType.equals(CodecUtil.alternativeMimeType(format))) {
            return codecInfo.supportsFormat(format, false) ? 1 : 0;
        }
        return 0;
    }

    /**
     * Converts microseconds to a sample index as sampleRate * timeUs / 1000000, bounded by
     * CommonUtil.constrain to 0 and totalSamples - 1. At 44100 Hz, 500000 us gives 22050;
     * multiplying before dividing keeps precision for sub-second times.
     */
    @Override
    public final long mapTimeToFrame(long timeUs) {
        StreamInfo streamInfo = (StreamInfo) this.target;
        return CommonUtil.constrain((streamInfo.sampleRate * timeUs) / 1000000L, 0L, streamInfo.totalSamples - 1L);
    }

    /**
     * Returns the stored target; a target of another type throws ClassCastException.
     */
    @Override
    public final Object get() {
        return (SuppliedItem) this.target;
    }

    /**
     * The target is the handler holding the KeyEventResponse, and onHandled is called exactly once
     * per reply.
     */
    @Override
    public final void reply(Object obj) {
        ChannelHandler owner = (ChannelHandler) this.target;
        // A null reply, or a missing or unreadable handled key, reports false; JSON errors are
        // logged, not thrown.
        boolean handled = false;
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponse) owner.target).onHandled(handled);
    }

    /**
     * Dispatches one channel call by method name and always answers through result: success for
     * each known name, notImplemented otherwise. Methods that open settings or ask for a
     * permission answer true at once, so the reply never reflects the user's choice.
     */
    @Override
    public final void onMethodCall(CallPayload call, CallResult result) throws JSONException {
        MainActivity mainActivity = (MainActivity) this.target;
        String method = (String) call.method;
        switch (method) {
            // Below API 31 exact alarms need no grant, so the answer there is true.
            case "canScheduleExactAlarms":
                AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
                result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? alarmManager.canScheduleExactAlarms() : true);
                return;
            case "cancelAllAlarms":
                AlarmManager cancelManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
                // Alarms are kept as one JSON array string under items; unreadable data is treated
                // as an empty list instead of failing the call.
                SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("sydavan_alarms", Context.MODE_PRIVATE);
                JSONArray storedAlarms;
                try {
                    storedAlarms = new JSONArray(sharedPreferences.getString("items", "[]"));
                } catch (Exception unused) {
                    storedAlarms = new JSONArray();
                }
                int length = storedAlarms.length();
                for (int index = 0; index < length; index++) {
                    JSONObject storedAlarm = storedAlarms.getJSONObject(index);
                    // Entries without slotKey fall back to medId, the same key rule
                    // scheduleExactAlarm uses when replacing entries.
                    String storedKey = storedAlarm.optString("slotKey", "");
                    if (storedKey.length() == 0) {
                        storedKey = storedAlarm.optString("medId", "");
                    }
                    // Entries with an empty key are skipped. The lookup uses the key's hashCode as
                    // request code, and because of the no-create flag it returns null when no
                    // matching PendingIntent exists.
                    if (storedKey.length() != 0) {
                        PendingIntent broadcast = PendingIntent.getBroadcast(mainActivity, storedKey.hashCode(), new Intent(mainActivity, MedicationAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                        // Both the alarm and the PendingIntent are cancelled, so a later no-create
                        // lookup no longer finds it.
                        if (broadcast != null) {
                            cancelManager.cancel(broadcast);
                            broadcast.cancel();
                        }
                    }
                }
                // The stored list is cleared even when some entries had no live PendingIntent. A
                // non-object entry makes getJSONObject throw JSONException out of the method
                // before this line.
                sharedPreferences.edit().putString("items", "[]").apply();
                result.success(Boolean.TRUE);
                return;
            // Below API 33 notifications need no runtime grant; from 33 a check result of 0 means
            // granted.
            case "hasNotificationPermission":
                result.success(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || AlarmScheduler.checkPermission(mainActivity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
                return;
            case "isIgnoringBatteryOptimizations":
                PowerManager powerManager = (PowerManager) mainActivity.getSystemService(Context.POWER_SERVICE);
                result.success(powerManager.isIgnoringBatteryOptimizations(mainActivity.getPackageName()));
                return;
            // Settings are opened only on API 31 and up, and only when exact alarms are not yet
            // allowed.
            case "requestExactAlarmPermission":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    AlarmManager exactAlarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
                    if (!exactAlarmManager.canScheduleExactAlarms()) {
                        Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                        intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                        mainActivity.startActivity(intent);
                    }
                }
                result.success(Boolean.TRUE);
                return;
            case "requestIgnoreBatteryOptimizations":
                PowerManager batteryManager = (PowerManager) mainActivity.getSystemService(Context.POWER_SERVICE);
                if (!batteryManager.isIgnoringBatteryOptimizations(mainActivity.getPackageName())) {
                    Intent batteryIntent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    batteryIntent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                    mainActivity.startActivity(batteryIntent);
                }
                result.success(Boolean.TRUE);
                return;
            case "requestNotificationPermission":
                // The request is sent with request code 2001; its outcome does not come back
                // through this result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && AlarmScheduler.checkPermission(mainActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    AlarmScheduler.requestPermissions(mainActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2001);
                }
                result.success(Boolean.TRUE);
                return;
            // Missing arguments get defaults: an empty medId, a slotKey equal to medId, fixed
            // placeholder names for the medicine and patient, no dosage, a trigger one minute
            // (60000 ms) from now, and non-critical.
            case "scheduleExactAlarm":
                String medId = (String) call.argument("medId");
                if (medId == null) {
                    medId = "";
                }
                String slotKey = (String) call.argument("slotKey");
                if (slotKey == null) {
                    slotKey = medId;
                }
                String medName = (String) call.argument("medName");
                if (medName == null) {
                    medName = "Medicina";
                }
                String dosage = (String) call.argument("dosage");
                if (dosage == null) {
                    dosage = "";
                }
                String patientName = (String) call.argument("patientName");
                if (patientName == null) {
                    patientName = "Paciente";
                }
                // Read as Number so that either an int or a long sent over the channel is
                // accepted.
                Number number = (Number) call.argument("triggerAtMillis");
                long triggerAt = number != null ? number.longValue() : System.currentTimeMillis() + 60000;
                Boolean criticalArg = (Boolean) call.argument("critical");
                boolean critical = criticalArg != null ? criticalArg.booleanValue() : false;
                // The alarm is scheduled before the stored list is touched, so an unreadable list
                // never prevents scheduling.
                AlarmScheduler.scheduleAlarm(mainActivity, slotKey, medId, medName, dosage, patientName, triggerAt, critical);
                SharedPreferences alarmPrefs = mainActivity.getSharedPreferences("sydavan_alarms", Context.MODE_PRIVATE);
                JSONArray savedAlarms;
                try {
                    savedAlarms = new JSONArray(alarmPrefs.getString("items", "[]"));
                } catch (Exception unused2) {
                    savedAlarms = new JSONArray();
                }
                // Keep every stored alarm except the one for this slot, which is replaced
                JSONArray keptAlarms = new JSONArray();
                int savedCount = savedAlarms.length();
                for (int i = 0; i < savedCount; i++) {
                    JSONObject savedAlarm = savedAlarms.getJSONObject(i);
                    String savedKey = savedAlarm.optString("slotKey", "");
                    if (savedKey.length() == 0) {
                        savedKey = savedAlarm.optString("medId", "");
                    }
                    // With stored keys a and b, scheduling b keeps a, drops the old b and appends
                    // the new b at the end.
                    if (!WidgetUtils.areEqual(savedKey, slotKey)) {
                        keptAlarms.put(savedAlarm);
                    }
                }
                JSONObject newAlarm = new JSONObject();
                newAlarm.put("slotKey", slotKey);
                newAlarm.put("medId", medId);
                newAlarm.put("medName", medName);
                newAlarm.put("dosage", dosage);
                newAlarm.put("patientName", patientName);
                newAlarm.put("triggerAt", triggerAt);
                newAlarm.put("critical", critical);
                keptAlarms.put(newAlarm);
                alarmPrefs.edit().putString("items", keptAlarms.toString()).apply();
                result.success(Boolean.TRUE);
                return;
            // Posts one notification immediately. Critical ones use a separate channel with the
            // alarm ringtone and higher importance and priority.
            case "showInstantNotification":
                String title = (String) call.argument("title");
                if (title == null) {
                    title = "Aviso SydaVan";
                }
                String body = (String) call.argument("body");
                if (body == null) {
                    body = "";
                }
                Boolean criticalFlag = (Boolean) call.argument("critical");
                boolean isCritical = criticalFlag != null ? criticalFlag.booleanValue() : false;
                NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = isCritical ? "sydavan_critical_meds" : "sydavan_family_events";
                // Channels exist only from API 26. The channel is built and registered on every
                // call, before the notification that uses its id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = NotificationChannelHelper.create(isCritical ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT, channelId, isCritical ? "Dosis Críticas SydaVan" : "Avisos Familiares SydaVan");
                    NotificationChannelHelper.enableLights(channel);
                    NotificationChannelHelper.enableVibration(channel);
                    if (isCritical) {
                        NotificationChannelHelper.setSound(channel, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                    }
                    notificationManager.createNotificationChannel(channel);
                }
                // Tapping opens MainActivity. The request code is the title's hashCode, so
                // notifications with the same title share one PendingIntent, which is updated in
                // place.
                Intent openIntent = new Intent(mainActivity, MainActivity.class);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent activity = PendingIntent.getActivity(mainActivity, title.hashCode(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationBuilder notificationBuilder = new NotificationBuilder(mainActivity, channelId);
                Notification notification = notificationBuilder.notification;
                notification.icon = android.R.drawable.ic_lock_idle_alarm;
                notificationBuilder.contentTitle = NotificationBuilder.limitText(title);
                notificationBuilder.contentText = NotificationBuilder.limitText(body);
                // A CallPayload built with 26 is set as the style and carries the body text again.
                CallPayload style = new CallPayload(26, '\0');
                style.text = NotificationBuilder.limitText(body);
                notificationBuilder.setStyle(style);
                notificationBuilder.priority = isCritical ? Notification.PRIORITY_MAX : Notification.PRIORITY_HIGH;
                notificationBuilder.addFlag(Notification.FLAG_AUTO_CANCEL);
                notificationBuilder.contentIntent = activity;
                if (isCritical) {
                    notificationBuilder.category = Notification.CATEGORY_ALARM;
                    notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                    notification.audioStreamType = Notification.STREAM_DEFAULT;
                    notification.audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                }
                // The id is the current time in ms modulo 100000, so it ranges from 0 to 99999;
                // 1234567 gives 34567. Posts exactly a multiple of 100 seconds apart get the same
                // id, and the later one replaces the earlier.
                notificationManager.notify((int) (System.currentTimeMillis() % 100000), notificationBuilder.build());
                result.success(Boolean.TRUE);
                return;
            // Stores the four widget strings, using defaults for missing values, then redraws
            // every placed instance of the app's widget provider.
            case "updateHomeWidget":
                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("sydavan_widget", Context.MODE_PRIVATE).edit();
                String widgetPatientName = (String) call.argument("patientName");
                editor.putString("patientName", widgetPatientName != null ? widgetPatientName : "SydaVan");
                String nextMedName = (String) call.argument("nextMedName");
                editor.putString("nextMedName", nextMedName != null ? nextMedName : "Sin tomas");
                String nextTime = (String) call.argument("nextTime");
                editor.putString("nextTime", nextTime != null ? nextTime : "--:--");
                String statusSummary = (String) call.argument("statusSummary");
                if (statusSummary == null) {
                    statusSummary = "";
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the values are already visible when the widgets are refreshed
                // below.
                editor.putString("statusSummary", statusSummary).apply();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mainActivity);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(mainActivity, SydaVanWidgetProvider.class));
                // With no placed widgets the id array is empty and the loop does nothing.
                for (int widgetId : appWidgetIds) {
                    WidgetUtils.updateWidget(mainActivity, appWidgetManager, widgetId);
                }
                result.success(Boolean.TRUE);
                return;
            default:
                result.notImplemented();
                return;
        }
    }
}
