/*
 * Follows SplashActivity on a first open and on a later one, with the is_first_open preference
 * choosing the path. On first open the start button waits for the agreement checkbox, the policy
 * link opens a browser intent, and a start clears the flag and shows an interstitial whose close,
 * posted on the main looper, opens MainActivity. On a later open no privacy layout shows and
 * MainActivity opens once after SPLASH_DELAY.
 */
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public final TestRule host = Host.rule();

    @Test
    public void firstOpenNeedsAgreementThenOpensMainThroughInterstitial() {
        SplashActivity splash = Host.start(SplashActivity.class, null).get();
        // Before agreement a tap starts nothing; the privacy layout stays up and the button is
        // disabled until the checkbox is checked.
        splash.startButton.performClick();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy_layout).getVisibility());
        assertFalse(splash.startButton.isEnabled());
        splash.agreeCheckBox.setChecked(true);
        assertTrue(splash.startButton.isEnabled());

        // The policy link is expected to open its URL string resource with ACTION_VIEW.
        splash.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(splash.getString(R.string.privacy_policy_url), policy.getDataString());

        splash.startButton.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("is_first_open", true));
        // the interstitial is showing: MainActivity opens only when it closes
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Idling runs the interstitial's posted close, which starts MainActivity and finishes the
        // splash.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterOpenProceedsOnceAfterTheInterstitial() {
        // commit writes at once, so SplashActivity reads false and takes the later-open path.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("is_first_open", false).commit();
        SplashActivity splash = Host.start(SplashActivity.class, null).get();
        assertEquals(View.GONE, splash.findViewById(R.id.privacy_layout).getVisibility());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Advancing the main looper clock by SPLASH_DELAY releases the delayed start; another 5
        // seconds then show no second MainActivity start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
