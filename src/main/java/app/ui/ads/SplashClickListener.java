/*
 * Click handler for the splash screen. The privacy policy view opens the policy, and the start
 * button records that the app has been opened, then moves on, possibly after an interstitial.
 */
package app.ui.ads;

import android.view.View;

import com.example.administrator.flashlight2.SplashActivity;

import flashlight.flash.led.R;

public class SplashClickListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashClickListener(SplashActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_privacy_policy:

                SplashActivity.openPrivacyPolicy(activity);

                break;

            case R.id.btn_start:

                // Clicks on the start button are ignored until the checkbox is checked and the
                // activity is ready.
                if (activity.agreeCheckBox.isChecked() && activity.ready) {

                    // commit writes synchronously, so is_first_open is stored before any ad or
                    // next screen starts.
                    activity.preferences.edit().putBoolean("is_first_open", false).commit();


                    boolean shown = InterstitialManager.getInstance().tryShow(new SplashAdCallback(activity));

                    if(!shown) {

                        activity.startNextScreen();
                    }

                }
                break;

            default:
                break;
        }

    }
}
