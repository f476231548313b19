package com.sydavan.app;

import android.os.Bundle;

import unnamed.ActivityBase;
import unnamed.ChannelHandler;

public final class MainActivity extends ActivityBase {

  // Set in a static block, so it is not a compile-time constant.
  public static final int companionMarker;

  static {
    companionMarker = 0;
  }

  public final String alarmsChannel = "com.sydavan.app/alarms";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerHandler(alarmsChannel, new ChannelHandler(0, this));
  }
}
