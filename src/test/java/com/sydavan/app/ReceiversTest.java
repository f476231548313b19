/*
 * Tests the two broadcast receivers against Robolectric's shadow alarm and notification managers.
 * Each test arms alarms through the channel helper borrowed from AlarmChannelTest, then calls a
 * receiver's onReceive directly. It then checks the posted notification, the stored alarm list and
 * the alarms left scheduled. Alarms are told apart by the request code of their PendingIntent,
 * which the tests expect to equal the slot key's hashCode.
 */
package com.sydavan.app;

import static com.sydavan.app.AlarmChannelTest.call;
import static com.sydavan.app.AlarmChannelTest.storedAlarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
  /**
   * One day in milliseconds, 86,400,000; the receivers are expected to move trigger times on by
   * whole multiples of this.
   */
  private static final long DAY = 24L * 60L * 60_000L;
  private MainActivity activity;
  /**
   * Shadow of the activity's AlarmManager, fetched once per test in launch so every helper reads
   * the same schedule.
   */
  private ShadowAlarmManager alarms;

  @Before
  public void launch() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
  }

  /**
   * Matches on slotKey.hashCode() as the request code and fails the test instead of returning null
   * when nothing matches; when no slotKey was sent, as in the boot test, the medId is looked up as
   * the key.
   */
  private ScheduledAlarm alarmFor(String slotKey) {
    for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      if (shadowOf(alarm.operation).getRequestCode() == slotKey.hashCode()) return alarm;
    }
    throw new AssertionError("no alarm for " + slotKey);
  }

  @Test
  public void firedDosePostsTheReminderAndRearmsTheNextDay() throws Exception {
    // Due one minute ago, so the fired alarm is for a past dose; the rearm must land exactly one
    // day after this time, not after now.
    long due = System.currentTimeMillis() - 60_000L;
    call(activity, "scheduleExactAlarm", "medId", "m1", "slotKey", "m1@08", "medName", "Ibuprofeno",
        "dosage", "200 mg", "patientName", "Ana", "triggerAtMillis", due, "critical", true);
    // The intent saved in the armed PendingIntent is what AlarmManager would deliver, so passing
    // it to onReceive replays the alarm going off.
    Intent fired = shadowOf(alarmFor("m1@08").operation).getSavedIntent();

    new MedicationAlarmReceiver().onReceive(activity, fired);

    NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification id is the slot key's hashCode, the same number as the alarm's request code.
    Notification reminder = shadowOf(manager).getNotification("m1@08".hashCode());
    // A dose armed with critical=true goes to this channel and must also carry a full-screen
    // intent and the high-priority flag.
    assertEquals("sydavan_critical_meds", reminder.getChannelId());
    assertEquals("Hora de medicina · Ana", shadowOf(reminder).getContentTitle());
    assertEquals("Ibuprofeno 200 mg — Toca para confirmar 'Ya se la di'", shadowOf(reminder).getContentText());
    assertNotNull(reminder.fullScreenIntent);
    assertTrue((reminder.flags & Notification.FLAG_HIGH_PRIORITY) != 0);
    assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);

    // Firing updates the stored JSON entry as well as AlarmManager, so a later boot rearm starts
    // from due + DAY; the extras checked below show the rearmed intent keeps medId and medName.
    assertEquals(due + DAY, storedAlarms(activity).getJSONObject(0).getLong("triggerAt"));
    ScheduledAlarm next = alarmFor("m1@08");
    assertEquals(due + DAY, next.triggerAtTime);
    assertEquals("m1", shadowOf(next.operation).getSavedIntent().getStringExtra("medId"));
    assertEquals("Ibuprofeno", shadowOf(next.operation).getSavedIntent().getStringExtra("medName"));
  }

  @Test
  public void bootRearmsEveryStoredAlarmWithPastTimesMovedOnByWholeDays() throws Exception {
    long now = System.currentTimeMillis();
    // Two days and one minute before now.
    long past = now - 2 * DAY - 60_000L;
    long future = now + 3_600_000L;
    call(activity, "scheduleExactAlarm", "medId", "m1", "medName", "Ibuprofeno", "triggerAtMillis", past);
    call(activity, "scheduleExactAlarm", "medId", "m2", "triggerAtMillis", future);

    // Arming a slot again replaces its alarm, so the list shows what the boot armed.
    new BootRescheduleReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));

    assertEquals(2, alarms.getScheduledAlarms().size());
    ScheduledAlarm first = alarmFor("m1");
    // Trace: past is now − 2·DAY − 60 s; one day added is still past, two days still leave it 60 s
    // past, three days give now + DAY − 60 s, the first future time. The future alarm is rearmed
    // unchanged.
    assertEquals(past + 3 * DAY, first.triggerAtTime);
    Intent intent = shadowOf(first.operation).getSavedIntent();
    assertEquals("m1", intent.getStringExtra("medId"));
    assertEquals("Ibuprofeno", intent.getStringExtra("medName"));
    assertEquals(future, alarmFor("m2").triggerAtTime);
  }
}
