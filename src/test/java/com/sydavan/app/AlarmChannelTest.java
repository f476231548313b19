/*
 * Drives the activity's alarms channel under Robolectric and checks what each call leaves behind
 * on the shadowed device. That covers armed alarms, the slot list kept as JSON in the
 * "sydavan_alarms" preferences, settings screens started, permission requests and posted
 * notifications. A new MainActivity is built before each test. Calls go through the static call
 * helper, which wraps the method name and arguments in a CallPayload and captures the CallResult
 * answer. Results are read back through storedAlarms and the AlarmManager shadow. The tests cover
 * plain answers, arming a slot, replacing a repeated slot, defaults for missing arguments,
 * cancelling every slot, permission calls and instant notifications.
 */
package com.sydavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

import unnamed.CallPayload;
import unnamed.CallResult;

@RunWith(RobolectricTestRunner.class)
public class AlarmChannelTest {
  private MainActivity activity;

  @Before
  public void launch() {
    // setup brings the new activity to the resumed state before each test, so every test sends its
    // calls to a freshly started activity.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Sends a call to the activity's alarms channel; the answer, or "notImplemented". */
  static Object call(MainActivity activity, String method, Object... keysAndValues) throws Exception {
    Map<String, Object> arguments = new HashMap<>();
    // Arguments come in key, value pairs: ("medId", "m1", "critical", true) gives a map of two
    // entries. An odd count throws ArrayIndexOutOfBoundsException when it reads the missing value.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    // A one-element array lets the anonymous CallResult hand the answer out. It stays null if the
    // handler answers neither way during dispatch.
    Object[] answer = new Object[1];
    activity.dispatch(activity.alarmsChannel, new CallPayload(method, arguments), new CallResult() {
      @Override
      public void success(Object result) {
        answer[0] = result;
      }

      @Override
      public void notImplemented() {
        answer[0] = "notImplemented";
      }
    });
    // This is read straight after dispatch returns, so only an answer given synchronously during
    // the call is seen.
    return answer[0];
  }

  static JSONArray storedAlarms(Context context) throws Exception {
    // Expects the "items" key to be present. The stored string is parsed afresh on each call, so
    // it reflects the latest write.
    return new JSONArray(context.getSharedPreferences("sydavan_alarms", 0).getString("items", null));
  }

  private ShadowAlarmManager alarms() {
    return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
  }

  @Test
  public void registeredChannelAnswersFromTheDevice() throws Exception {
    // The shadow reports exact alarms as not allowed until setCanScheduleExactAlarms(true), and
    // the channel's answer is expected to follow the device.
    assertEquals(false, call(activity, "canScheduleExactAlarms"));
    ShadowAlarmManager.setCanScheduleExactAlarms(true);
    assertEquals(true, call(activity, "canScheduleExactAlarms"));
    // A method the handler does not know is expected to come back as notImplemented rather than as
    // a result.
    assertEquals("notImplemented", call(activity, "noSuchMethod"));
  }

  @Test
  public void scheduleExactAlarmArmsTheReceiverAndStoresTheSlot() throws Exception {
    // Every argument is given, with a trigger time in milliseconds well in the future, and the
    // call is expected to answer true.
    assertEquals(true, call(activity, "scheduleExactAlarm", "medId", "m1", "slotKey", "m1@08",
        "medName", "Ibuprofeno", "dosage", "200 mg", "patientName", "Ana",
        "triggerAtMillis", 1_900_000_000_000L, "critical", true));

    ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    assertEquals(1_900_000_000_000L, alarm.triggerAtTime);
    ShadowPendingIntent pending = shadowOf(alarm.operation);
    assertTrue(pending.isBroadcast() && pending.isImmutable());
    // The request code is the slot key's hashCode, so the same slot key always maps to the same
    // PendingIntent, and rearming it replaces it.
    assertEquals("m1@08".hashCode(), pending.getRequestCode());
    Intent intent = pending.getSavedIntent();
    assertEquals(MedicationAlarmReceiver.class.getName(), intent.getComponent().getClassName());
    assertEquals("m1", intent.getStringExtra("medId"));
    assertEquals("Ibuprofeno", intent.getStringExtra("medName"));
    assertEquals("200 mg", intent.getStringExtra("dosage"));
    assertEquals("Ana", intent.getStringExtra("patientName"));
    assertTrue(intent.getBooleanExtra("critical", false));

    // Besides arming the alarm, the call stores the slot, its medicine and its trigger time in the
    // preferences list.
    JSONObject stored = storedAlarms(activity).getJSONObject(0);
    assertEquals("m1@08", stored.getString("slotKey"));
    assertEquals("m1", stored.getString("medId"));
    assertEquals(1_900_000_000_000L, stored.getLong("triggerAt"));
  }

  @Test
  public void schedulingASlotAgainReplacesItAtTheEnd() throws Exception {
    // No slotKey is sent, so the slot key falls back to medId: "a" and "b" become the keys, as the
    // assertion on slotKey shows.
    call(activity, "scheduleExactAlarm", "medId", "a", "triggerAtMillis", 1L);
    call(activity, "scheduleExactAlarm", "medId", "b", "triggerAtMillis", 2L);
    call(activity, "scheduleExactAlarm", "medId", "a", "triggerAtMillis", 3L);

    JSONArray stored = storedAlarms(activity);
    // Slots a at 1 and b at 2, then a again at 3: a's old entry is dropped and the new one
    // appended, leaving [b at 2, a at 3], two entries.
    assertEquals(2, stored.length());
    assertEquals("b", stored.getJSONObject(0).getString("slotKey"));
    assertEquals(3L, stored.getJSONObject(1).getLong("triggerAt"));
  }

  @Test
  public void missingArgumentsTakeDefaultsAndAnUnreadableListStartsAfresh() throws Exception {
    // Stored text that is not JSON is discarded, and the list starts empty instead of the call
    // failing.
    activity.getSharedPreferences("sydavan_alarms", 0).edit().putString("items", "not json").apply();
    long before = System.currentTimeMillis();
    // Only medId is sent, so slotKey, medName, dosage, patientName, critical and triggerAtMillis
    // all take their defaults.
    call(activity, "scheduleExactAlarm", "medId", "m2");

    JSONArray stored = storedAlarms(activity);
    assertEquals(1, stored.length());
    JSONObject alarm = stored.getJSONObject(0);
    assertEquals("m2", alarm.getString("slotKey"));
    assertEquals("Medicina", alarm.getString("medName"));
    assertEquals("", alarm.getString("dosage"));
    assertEquals("Paciente", alarm.getString("patientName"));
    assertEquals(false, alarm.getBoolean("critical"));
    // The default trigger lies at least 60,000 ms after a time taken before the call, so it is
    // never in the past.
    assertTrue(alarm.getLong("triggerAt") >= before + 60_000L);
  }

  @Test
  public void cancelAllAlarmsCancelsEveryStoredSlot() throws Exception {
    call(activity, "scheduleExactAlarm", "medId", "a", "triggerAtMillis", 1_900_000_000_000L);
    call(activity, "scheduleExactAlarm", "medId", "b", "triggerAtMillis", 1_900_000_100_000L);
    // Two distinct slot keys give two separately armed alarms.
    assertEquals(2, alarms().getScheduledAlarms().size());

    assertEquals(true, call(activity, "cancelAllAlarms"));

    assertTrue(alarms().getScheduledAlarms().isEmpty());
    assertEquals("[]", storedAlarms(activity).toString());
    // FLAG_NO_CREATE returns null only when no matching PendingIntent exists. Extras do not count
    // in that match, so a bare intent to the receiver with a's request code proves slot a's
    // broadcast itself was cancelled.
    assertNull(PendingIntent.getBroadcast(activity, "a".hashCode(),
        new Intent(activity, MedicationAlarmReceiver.class),
        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
  }

  @Test
  public void permissionCallsFollowTheDeviceAndAskForWhatIsMissing() throws Exception {
    // The exact-alarm request opens the system settings screen for it, which the shadow records as
    // the next started activity.
    assertEquals(true, call(activity, "requestExactAlarmPermission"));
    assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
        shadowOf(activity).getNextStartedActivity().getAction());

    assertEquals(false, call(activity, "hasNotificationPermission"));
    call(activity, "requestNotificationPermission");
    // The notification permission request is expected under request code 2001.
    assertEquals(2001, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Granting through the application shadow turns the next hasNotificationPermission answer to
    // true.
    shadowOf(activity.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    assertEquals(true, call(activity, "hasNotificationPermission"));

    assertEquals(false, call(activity, "isIgnoringBatteryOptimizations"));
    call(activity, "requestIgnoreBatteryOptimizations");
    Intent battery = shadowOf(activity).getNextStartedActivity();
    assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", battery.getAction());
    // The intent's data names this app's package as a package: URI, which that settings action
    // reads to know which app to ask about.
    assertEquals("package:com.sydavan.app", battery.getDataString());
    shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
        .setIgnoringBatteryOptimizations(activity.getPackageName(), true);
    assertEquals(true, call(activity, "isIgnoringBatteryOptimizations"));
  }

  @Test
  public void showInstantNotificationPostsOnTheFamilyOrCriticalChannel() throws Exception {
    NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // Without critical, the notice goes on the family channel, which is created with default
    // importance.
    assertEquals(true, call(activity, "showInstantNotification", "title", "Ana", "body", "Tomó su dosis"));
    Notification family = shadowOf(manager).getAllNotifications().get(0);
    assertEquals("sydavan_family_events", family.getChannelId());
    assertEquals("Ana", shadowOf(family).getContentTitle());
    assertEquals("Tomó su dosis", shadowOf(family).getContentText());
    // The body also serves as the big text, so the whole message shows when the notification is
    // expanded.
    assertEquals("Tomó su dosis", shadowOf(family).getBigText());
    assertTrue((family.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    // Tapping the notice opens MainActivity.
    assertEquals(MainActivity.class.getName(),
        shadowOf(family.contentIntent).getSavedIntent().getComponent().getClassName());
    assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
        manager.getNotificationChannel("sydavan_family_events").getImportance());

    // Clears the family notice so that index 0 below is the critical one.
    manager.cancelAll();
    // No title or body is sent, so the critical notice takes the default title "Aviso SydaVan".
    call(activity, "showInstantNotification", "critical", true);
    List<Notification> posted = shadowOf(manager).getAllNotifications();
    Notification critical = posted.get(0);
    assertEquals("sydavan_critical_meds", critical.getChannelId());
    assertEquals("Aviso SydaVan", shadowOf(critical).getContentTitle());
    assertEquals(Notification.CATEGORY_ALARM, critical.category);
    assertEquals(Notification.PRIORITY_MAX, critical.priority);
    assertNotNull(critical.sound);
    // The notification itself carries a sound with notification usage; the channel is checked for
    // a sound of its own below.
    assertEquals(android.media.AudioAttributes.USAGE_NOTIFICATION, critical.audioAttributes.getUsage());
    assertEquals(NotificationManager.IMPORTANCE_HIGH,
        manager.getNotificationChannel("sydavan_critical_meds").getImportance());
    assertNotNull(manager.getNotificationChannel("sydavan_critical_meds").getSound());
  }
}
