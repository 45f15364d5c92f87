/*
 * RateCallback that continues the splash flow through SplashActivity.proceed when
 * InterstitialManager runs it after its ad closes.
 */
package app.ui.ads;

import com.example.administrator.flashlight2.SplashActivity;

import app.rate.callback.RateCallback;

public class SplashAdCallback implements RateCallback {

    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {

        this.activity = activity;

    }
    @Override
    public void onRated() {

        SplashActivity.proceed(activity);
    }
}
