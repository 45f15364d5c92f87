/*
 * First screen of the app. On a first open, meaning is_first_open is unset or true, it reveals the
 * privacy layout and hands the start button, the policy link and the agree box to listeners from
 * app.ui.ads. On later opens it posts SplashAdRunnable after one second. Either way the
 * interstitial starts loading in onCreate, and moving on goes through proceed or startNextScreen,
 * which open MainActivity and finish this one.
 */
package com.example.administrator.flashlight2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ads.InterstitialManager;
import app.ui.ads.PrivacyCheckListener;
import app.ui.ads.SplashAdRunnable;
import app.ui.ads.SplashClickListener;

import flashlight.flash.led.R;

/**
 * The app's start: the privacy agreement on the first open, a short splash with the interstitial
 * on later opens, then MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    public static final long SPLASH_DELAY = 1000L;

    public Button startButton;
    public CheckBox agreeCheckBox;
    public boolean ready;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Loading starts before either branch, so the ad has the privacy screen or the splash
        // delay to arrive.
        InterstitialManager.getInstance().loadInterstitial(this);
        if (preferences.getBoolean("is_first_open", true)) {
            findViewById(R.id.privacy_layout).setVisibility(android.view.View.VISIBLE);
            startButton = findViewById(R.id.btn_start);
            agreeCheckBox = findViewById(R.id.cb_agree);
            SplashClickListener clickListener = new SplashClickListener(this);
            startButton.setOnClickListener(clickListener);
            findViewById(R.id.tv_privacy_policy).setOnClickListener(clickListener);
            agreeCheckBox.setOnCheckedChangeListener(new PrivacyCheckListener(this));
            // ready is set only on the privacy branch, and only after every listener is attached.
            ready = true;
        } else {
            // Handler() binds to the thread running onCreate, the main thread, so the runnable
            // runs there after SPLASH_DELAY ms.
            new Handler().postDelayed(new SplashAdRunnable(this), SPLASH_DELAY);
        }
    }

    public void startNextScreen() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * Static form of startNextScreen for callers that hold an activity reference.
     */
    public static void proceed(SplashActivity activity) {
        activity.startNextScreen();
    }

    public static void openPrivacyPolicy(SplashActivity activity) {
        // Opens the privacy_policy_url string in whichever app handles ACTION_VIEW for it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
