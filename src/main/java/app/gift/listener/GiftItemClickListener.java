/*
 * Handles a tap on a grid cell: it records the app's package name in the default preferences,
 * opens that app's page and redraws the grid.
 */
package app.gift.listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import app.rate.AdLoader;

import wetc.mylibrary.activity.GiftActivity;

/**
 * 礼物项目点击
 *
 */
public class GiftItemClickListener implements AdapterView.OnItemClickListener {
    public final GiftActivity activity;

    public GiftItemClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // The position indexes the adapter's list directly, so the grid must be bound to
        // activity.adapter.
        String packageName = activity.adapter.apps.get(position).packageName;
        editor.putString(packageName, packageName); // 将点击过的包名都存储
        // commit writes synchronously, so the record exists before the page opens.
        editor.commit();
        AdLoader.openAppPage(activity, packageName, "GridView");
        activity.adapter.notifyDataSetChanged();
    }
}
