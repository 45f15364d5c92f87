/*
 * Runnable that tries to show the interstitial and then continues the splash through
 * SplashActivity.proceed. It does so either from the ad's close callback or at once when tryShow
 * returns false.
 */
package app.ui.ads;

import com.example.administrator.flashlight2.SplashActivity;

import app.rate.callback.RateCallback;

public class SplashAdRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashAdRunnable(SplashActivity activity) {

        this.activity = activity;

    }

    @Override
    public void run() {

        boolean shown = InterstitialManager.getInstance().tryShow(new RateCallback() {
            @Override
            public void onRated() {

                SplashActivity.proceed(activity);
            }
        });

        // Without this branch, a skipped ad would leave the splash waiting for a callback that
        // never runs.
        if(!shown) {

            SplashActivity.proceed(activity);
        }
    }
}
