/*
 * Re-arms every stored medication alarm when its broadcast arrives, reading the JSON array kept
 * under "items" in the "sydavan_alarms" preferences. Each entry becomes one
 * AlarmScheduler.scheduleAlarm call, with past trigger times pushed forward by whole days. The
 * stored array itself is left unchanged.
 */
package com.sydavan.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmScheduler;

/**
 * Reads the stored alarm metadata and calls AlarmScheduler.scheduleAlarm() to
 * re-arm each alarm, moving trigger times that already passed forward by whole days.
 */
public final class BootRescheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "sydavan_alarms", Context.MODE_PRIVATE);
            String json = prefs.getString("items", "[]");
            // Guards against a null result so the parse below always gets text.
            if (json == null) json = "[]";

            JSONArray array;
            try {
                array = new JSONArray(json);
            } catch (Exception e) {
                // Unparseable stored text is treated as an empty list, so nothing is rescheduled
                // and the receiver does not fail.
                array = new JSONArray();
            }

            long now = System.currentTimeMillis();

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String id = obj.optString("medId", String.valueOf(i));
                String slotKey = obj.optString("slotKey", "");
                // An empty or absent slotKey falls back to medId, and a missing medId to the
                // entry's index, so every entry gets a key.
                if (slotKey.length() == 0) slotKey = id;

                // Advance to the next future occurrence if triggerAt is in the past.
                long triggerAt = obj.optLong("triggerAt", now + 60_000L);
                // Strict less-than keeps a triggerAt equal to now. Example: an entry stored for 30
                // hours ago takes two 24-hour steps and lands 18 hours from now. A missing
                // triggerAt defaults to one minute ahead.
                while (triggerAt < now) {
                    triggerAt += 24L * 60L * 60_000L;
                }

                AlarmScheduler.scheduleAlarm(
                        context,
                        slotKey,
                        id,
                        obj.optString("medName", "Medicamento"),
                        obj.optString("dosage", ""),
                        obj.optString("patientName", "Paciente"),
                        triggerAt,
                        obj.optBoolean("critical", false)
                );
            }
        } catch (JSONException e) {
            // A JSONException, such as an element that is not an object, stops the loop and leaves
            // later entries unscheduled.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
