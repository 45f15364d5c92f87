/*
 * Enables SplashActivity's start button while the watched CompoundButton is checked and disables
 * it when unchecked.
 */
package app.ui.ads;

import android.widget.CompoundButton;

import com.example.administrator.flashlight2.SplashActivity;

public class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SplashActivity activity;

    public PrivacyCheckListener(SplashActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        activity.startButton.setEnabled(isChecked);
    }
}
