/*
 * Places a home-screen widget through Robolectric's shadow AppWidgetManager and checks it shows a
 * default title before any data. It then checks the widget shows the fields sent through the
 * channel's updateHomeWidget call, which must answer true. The helper reads a TextView's text from
 * the widget's view.
 */
package com.sydavan.app;

import static com.sydavan.app.AlarmChannelTest.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

  private static String text(View widget, int id) {
    return ((TextView) widget.findViewById(id)).getText().toString();
  }

  @Test
  public void placedWidgetShowsTheSummaryThatTheChannelStores() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
    int widgetId = widgets.createWidget(SydaVanWidgetProvider.class, R.layout.sydavan_widget);
    // Before any update the patient-name field shows the app name.
    assertEquals("SydaVan", text(widgets.getViewFor(widgetId), R.id.widget_patient_name));

    assertEquals(true, call(activity, "updateHomeWidget", "patientName", "Ana",
        "nextMedName", "Ibuprofeno 200 mg", "nextTime", "08:00"));

    // Fetched again after the call so the checks see the views as updated.
    View widget = widgets.getViewFor(widgetId);
    assertEquals("Ana", text(widget, R.id.widget_patient_name));
    assertEquals("Ibuprofeno 200 mg", text(widget, R.id.widget_next_med_name));
    assertEquals("08:00", text(widget, R.id.widget_next_time));
    // No status summary was sent, so that field ends up empty.
    assertEquals("", text(widget, R.id.widget_status_summary));
  }
}
