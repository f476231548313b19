package com.sydavan.app;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CallPayload;
import unnamed.CallResult;

/**
 * The app's start, not a test: Android (Robolectric) launches MainActivity, then this plays the UI
 * engine's part for one call, sending method -Dcall with the JSON arguments -Dargs to the alarms
 * channel, and prints the answer. The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

  @Test
  public void sendOneCall() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    JSONObject json = new JSONObject(System.getProperty("args", "{}"));
    Map<String, Object> arguments = new HashMap<>();
    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      arguments.put(key, json.get(key));
    }
    String method = System.getProperty("call", "canScheduleExactAlarms");
    activity.dispatch(activity.alarmsChannel, new CallPayload(method, arguments), new CallResult() {
      @Override
      public void success(Object result) {
        System.out.println(method + " -> success: " + result);
      }

      @Override
      public void notImplemented() {
        System.out.println(method + " -> notImplemented");
      }
    });
  }
}
