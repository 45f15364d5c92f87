/*
 * Switch listener that defers applying the flash state until an interstitial closes, or applies it
 * at once when tryShow shows nothing.
 */
package app.ui.ads;

import com.example.administrator.flashlight2.MainActivity;
import com.example.administrator.flashlight2.MySwitchImage;

import app.rate.callback.RateCallback;

public class SwitchCheckListener implements MySwitchImage.OnSwitchStateListener {

    public final MainActivity activity;

    public SwitchCheckListener(MainActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onSwitchStateChanged(final boolean isChecked) {

        // Because tryShow counts every toggle, with the default interval of 2 at most every other
        // toggle shows an ad.
        boolean shown = InterstitialManager.getInstance().tryShow(new RateCallback() {
            @Override
            public void onRated() {

                MainActivity.updateFlashState(activity, isChecked);
            }
        });

        if(!shown) {

            MainActivity.updateFlashState(activity, isChecked);

        }
    }
}
