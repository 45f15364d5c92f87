/*
 * Keeps the torch home-screen widget in step with the torch. A system widget update reads the
 * state from preferences in onUpdate, while MainService's update_small_widget broadcast carries
 * the state itself. Both paths go through update, which redraws all placed widgets at once.
 */
package com.example.administrator.flashlight2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import flashlight.flash.led.R;

/**
 * Home-screen widget: shows the torch state and toggles it through MainService.
 */
public class SmallWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calls super first so the standard widget broadcasts still reach onUpdate.
        super.onReceive(context, intent);
        // MainService sends "on" or "off" after each change of the torch.
        if ("update_small_widget".equals(intent.getAction())) {
            update(context, "on".equals(intent.getStringExtra("status")));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Shows on only when both flags are true; each defaults to false. A stopped service
        // therefore shows off even if status was left true.
        update(context, prefs.getBoolean("is_service_running", false) && prefs.getBoolean("status", false));
    }

    /**
     * Redraws every placed widget; a tap sends notify_broadcast, which MainService toggles on.
     */
    public static void update(Context context, boolean on) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Gets every widget id of this provider; the one RemoteViews below is applied to all of
        // them.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, SmallWidgetProvider.class));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_small_widget);
        views.setImageViewResource(R.id.iv_widget_state, on ? R.drawable.flash_light_control_on : R.drawable.flash_light_control);
        // The fixed action and request code make each redraw resolve to the same PendingIntent,
        // and FLAG_UPDATE_CURRENT keeps it while replacing its extras.
        PendingIntent toggle = PendingIntent.getBroadcast(context, 18, new Intent("notify_broadcast"), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_widget_state, toggle);
        manager.updateAppWidget(ids, views);
    }
}
