/*
 * Settings screen whose active option toggles the "is_on_notify" preference, the same key
 * MainService.isNotifyEnabled reads. Turning it on posts a "closeNotify" TextHolder on EventBus so
 * a running MainService redraws its notification; turning it off cancels notification id 12
 * directly. The video-ad row and ad view are hidden in onCreate and the hot-number badge in
 * onResume.
 */
package com.example.administrator.flashlight2;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.ads.TextHolder;

import org.greenrobot.eventbus.EventBus;

import flashlight.flash.led.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
  public Toolbar toolbar;
  public LinearLayout notifyMenuLayout;
  public CheckBox notifyCheckbox;
  public boolean notifyOn;
  public SharedPreferences prefs;
  public LinearLayout videoAdMenuLayout;
  public View adView;
  public TextView hotNumView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
    }
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Defaults to true like MainService, so an unset preference shows the box checked.
    notifyOn = prefs.getBoolean("is_on_notify", true);
    toolbar = findViewById(R.id.tl_setting_);
    setSupportActionBar(toolbar);
    toolbar.setTitle(R.string.setting);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    notifyMenuLayout = findViewById(R.id.notify_menu_layout);
    notifyCheckbox = findViewById(R.id.notify_checkbox);
    notifyCheckbox.setChecked(notifyOn);
    notifyMenuLayout.setOnClickListener(this);
    notifyCheckbox.setOnClickListener(this);
    videoAdMenuLayout = findViewById(R.id.video_ad_menu_layout);
    adView = findViewById(R.id.ad_view);
    videoAdMenuLayout.setOnClickListener(this);
    hotNumView = findViewById(R.id.tv_hot_num_fk);
    // Both ad views are hidden right after lookup, so the row's click listener has nothing visible
    // to receive taps.
    videoAdMenuLayout.setVisibility(View.GONE);
    adView.setVisibility(View.GONE);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    if (hotNumView != null) {
      hotNumView.setVisibility(View.GONE);
    }
    super.onResume();
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_setting, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The toolbar's home arrow acts as Back.
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.notify_menu_layout:
      case R.id.notify_checkbox:
        // The row and the box both land here; notifyOn is flipped and pushed back to the box, so
        // the box matches the stored value whichever one was tapped.
        notifyOn = !notifyOn;
        notifyCheckbox.setChecked(notifyOn);
        prefs.edit().putBoolean("is_on_notify", notifyOn).apply();
        if (notifyOn) {
          // With no MainService registered nothing receives this, and the notification appears the
          // next time handleStartIntent posts it.
          EventBus.getDefault().post(new TextHolder("closeNotify"));
        } else {
          NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
          if (notificationManager != null) {
            // Id 12 is the id MainService posts and cancels.
            notificationManager.cancel(12);
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
