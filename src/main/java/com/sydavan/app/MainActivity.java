package com.sydavan.app;

import unnamed.ActivityBase;

public final class MainActivity extends ActivityBase {

  // Set in a static block, so it is not a compile-time constant.
  public static final int companionMarker;

  static {
    companionMarker = 0;
  }

  public final String alarmsChannel = "com.sydavan.app/alarms";
}
