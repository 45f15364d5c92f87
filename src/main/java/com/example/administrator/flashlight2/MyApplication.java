/*
 * Registers SmallWidgetProvider at application start as a runtime receiver for
 * "update_small_widget", the action MainService.broadcastStatus sends, and unregisters it in
 * onTerminate.
 */
package com.example.administrator.flashlight2;

import android.app.Application;
import android.content.IntentFilter;

public class MyApplication extends Application {
    public SmallWidgetProvider smallWidgetProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        if (smallWidgetProvider == null) {
            smallWidgetProvider = new SmallWidgetProvider();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update_small_widget");
            registerReceiver(smallWidgetProvider, intentFilter);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (smallWidgetProvider != null) {
            unregisterReceiver(smallWidgetProvider);
        }

    }
}
