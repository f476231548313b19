/*
 * Posts the reminder notification for one medication slot from the alarm intent's extras, then
 * arms the same slot again a day later. The stored "items" array in "sydavan_alarms" is read, and
 * the matching entry's triggerAt is moved past now and written back. AlarmScheduler.scheduleAlarm
 * then receives that new time. The slot key ties the steps together: it selects the stored entry,
 * the PendingIntent request code and the notification id.
 */
package com.sydavan.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmScheduler;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannelHelper;
import unnamed.WidgetUtils;

/**
 * Shows the medication reminder notification, then stores and schedules
 * the slot's next daily occurrence via AlarmScheduler.scheduleAlarm().
 */
public final class MedicationAlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      String medId = intent.getStringExtra("medId");
      if (medId == null) medId = "";

      String slotKey = intent.getStringExtra("slotKey");
      // Without a slotKey extra the medId stands in, the same fallback the stored entries use
      // below.
      if (slotKey == null) slotKey = medId;

      String medName = intent.getStringExtra("medName");
      if (medName == null) medName = "Medicamento";

      String dosage = intent.getStringExtra("dosage");
      if (dosage == null) dosage = "";

      String patientName = intent.getStringExtra("patientName");
      if (patientName == null) patientName = "Paciente";

      boolean critical = intent.getBooleanExtra("critical", false);

      NotificationManager nm =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      String channelId = critical ? "sydavan_critical_meds" : "sydavan_meds";
      // Channels exist only from API 26, so older devices rely on the sound and flags set on the
      // Notification itself.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        String channelName = critical ? "Dosis Críticas SydaVan" : "Recordatorios de Medicinas";
        NotificationChannel ch = NotificationChannelHelper.create(NotificationManager.IMPORTANCE_HIGH, channelId, channelName);
        NotificationChannelHelper.enableLights(ch);
        NotificationChannelHelper.enableVibration(ch);
        NotificationChannelHelper.setSound(ch, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        nm.createNotificationChannel(ch);
      }

      // Tapping the notification opens the app.
      Intent openApp = new Intent(context, MainActivity.class);
      openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
      // The slot key's hash as request code gives each slot its own PendingIntent, and
      // FLAG_UPDATE_CURRENT reuses it when the slot fires again. FLAG_IMMUTABLE keeps the intent's
      // contents fixed once handed to the system.
      PendingIntent tap = PendingIntent.getActivity(
          context,
          slotKey.hashCode(),
          openApp,
          piFlags
      );

      NotificationBuilder builder2 = new NotificationBuilder(context, channelId);
      Notification notification = builder2.notification;
      notification.icon = android.R.drawable.ic_lock_idle_alarm;
      // Title carries the patient name
      builder2.contentTitle =
          NotificationBuilder.limitText("Hora de medicina · " + patientName);
      builder2.contentText =
          NotificationBuilder.limitText(medName + " " + dosage + " — Toca para confirmar 'Ya se la di'");
      builder2.priority = Notification.PRIORITY_MAX;
      builder2.category = Notification.CATEGORY_ALARM;
      builder2.addFlag(Notification.FLAG_AUTO_CANCEL);
      builder2.contentIntent = tap;

      notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
      notification.audioStreamType = Notification.STREAM_DEFAULT;
      AudioAttributes attrs = new AudioAttributes.Builder()
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .setUsage(AudioAttributes.USAGE_NOTIFICATION)
          .build();
      notification.audioAttributes = attrs;

      // Critical doses also get a full-screen intent
      if (critical) {
        // A critical dose reuses the tap intent as its full-screen intent.
        builder2.fullScreenIntent = tap;
        builder2.addFlag(Notification.FLAG_HIGH_PRIORITY);
      }

      // Using the slot hash as the id means a new reminder for the same slot replaces an earlier
      // one still shown.
      nm.notify(slotKey.hashCode(), builder2.build());

      // Move this slot's stored triggerAt to its next future occurrence, then reschedule it.
      SharedPreferences prefs = context.getSharedPreferences(
          "sydavan_alarms",
          Context.MODE_PRIVATE);
      JSONArray current;
      try {
        current = new JSONArray(prefs.getString("items", "[]"));
      } catch (Exception e) {
        // If the stored text does not parse, the array starts empty, no entry matches, and an
        // empty array is written back below.
        current = new JSONArray();
      }
      long now = System.currentTimeMillis();
      // Default when no stored entry matches: exactly 24 hours from now.
      long nextTriggerAt = now + (24L * 60L * 60_000L);
      for (int i = 0; i < current.length(); i++) {
        JSONObject obj = current.getJSONObject(i);
        String objSlot = obj.optString("slotKey", "");
        if (objSlot.length() == 0) objSlot = obj.optString("medId", "");
        if (WidgetUtils.areEqual(objSlot, slotKey)) {
          long trigger = obj.optLong("triggerAt", now);
          // Unlike the boot path, a trigger equal to now is also advanced. Example: a triggerAt of
          // 08:00 handled at 08:00:05 becomes 08:00 the next day.
          while (trigger <= now) {
            trigger += 24L * 60L * 60_000L;
          }
          obj.put("triggerAt", trigger);
          nextTriggerAt = trigger;
          // Only the first matching entry is advanced, and WidgetUtils.areEqual decides the match.
          break;
        }
      }
      // The whole array is written back even when nothing matched, and apply() saves it
      // asynchronously.
      prefs.edit().putString("items", current.toString()).apply();

      AlarmScheduler.scheduleAlarm(
          context,
          slotKey,
          medId,
          medName,
          dosage,
          patientName,
          nextTriggerAt,
          critical
      );
    } catch (JSONException e) {
      // A non-object element makes getJSONObject throw, so the rethrow comes after the
      // notification was posted but before any rescheduling.
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
