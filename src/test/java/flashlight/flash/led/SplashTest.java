package flashlight.flash.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.example.administrator.flashlight2.MainActivity;
import com.example.administrator.flashlight2.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void reset() {
        InterstitialManager.instance = null;
    }

    @Test
    public void firstOpenNeedsAgreementThenOpensMainThroughInterstitial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy_layout).getVisibility());
        assertFalse(splash.startButton.isEnabled());
        splash.agreeCheckBox.setChecked(true);
        assertTrue(splash.startButton.isEnabled());

        splash.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(splash.getString(R.string.privacy_policy_url), policy.getDataString());

        splash.startButton.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("is_first_open", true));
        // the interstitial is showing: MainActivity opens only when it closes
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
