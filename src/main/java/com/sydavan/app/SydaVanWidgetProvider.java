package com.sydavan.app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import unnamed.WidgetUtils;

/**
 * Delegates rendering of each widget instance to WidgetUtils.
 */
public final class SydaVanWidgetProvider extends AppWidgetProvider {

  // Set in a static block, so it is not a compile-time constant.
  public static final int companionMarker;

  static {
    companionMarker = 0;
  }

  @Override
  public void onUpdate(
      Context context,
      AppWidgetManager appWidgetManager,
      int[] appWidgetIds
  ) {
    for (int appWidgetId : appWidgetIds) {
      WidgetUtils.updateWidget(context, appWidgetManager, appWidgetId);
    }
  }
}
