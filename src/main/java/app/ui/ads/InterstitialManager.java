/*
 * Process-wide singleton that loads an interstitial through AdLoader and throttles how often it is
 * shown. Callers pass a RateCallback to tryShow; when an ad is shown, that callback is stored and
 * run from onAdClosed, so the caller's next step waits until the ad is closed. When tryShow
 * returns false, the caller must continue on its own, as the splash and switch listeners do.
 */
package app.ui.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

import app.rate.AdLoader;
import app.rate.callback.AdEventAdapter;
import app.rate.callback.RateCallback;

public class InterstitialManager {

    public static InterstitialManager instance;
    public InterstitialAd interstitial;

    public RateCallback listener;

    public boolean autoReload = true;

    public boolean shown = false;
    public int requestCount = 0;/*request ads count*/

    public int showInterval = 2;/*ads interval*/

    /**
     * Synchronized lazy creation, so concurrent first calls receive the same instance.
     */
    public static synchronized InterstitialManager getInstance() {

        if (instance == null) {

            instance = new InterstitialManager();
        }
        return instance;

    }

    public void loadInterstitial(Context context) {

        // Loading is skipped while an interstitial object already exists.
        if (interstitial== null) {


            AdEventAdapter adEventAdapter = new AdEventAdapter() {
                @Override
                public void onAdClosed() {

                    // Runs only the callback stored by the most recent successful tryShow; if none
                    // was stored yet, closing does nothing.
                    if(listener != null) {

                        listener.onRated();
                    }

                }

                @Override
                public void onAdLoaded() {

                    super.onAdLoaded();
                }

                @Override
                public void onAdFailed() {

                    super.onAdFailed();
                }
            };

            boolean recycleAfterLeak = true;

            AdLoader.loadInterstitial(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", "", "", autoReload, adEventAdapter, recycleAfterLeak);

        }

    }

    public boolean tryShow(RateCallback listener) {

        boolean result = false;

        if (interstitial != null && interstitial.isLoaded()) {

            // With showInterval 2, calls numbered 0, 2 and 4 may show an ad, while 1, 3 and 5
            // never do. showInterval must be nonzero or the modulo throws ArithmeticException.
            if(requestCount % showInterval == 0) {

                result = true;
                interstitial.show();
                this.listener = listener;
                shown = true;
            }
        }

        // The count advances on every call, even when no ad is loaded, so a missed slot is skipped
        // rather than retried.
        requestCount++;

        return result;

    }

    public void loadBanner(Context context, ViewGroup bannerGroup) {

        AdLoader.loadBanner(context, bannerGroup, "", "YOUR_BANNER_AD_UNIT_ID", "", false, true);

    }
}
