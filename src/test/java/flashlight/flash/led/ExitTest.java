/*
 * Robolectric tests of what Back does on MainActivity. An unrated app gets the rating dialog, with
 * the promoted-app block filled from AdLoader.apps in one test and hidden in the other. A rated
 * app skips the dialog and leaves through the interstitial and a "Leaving..." popup, or at once
 * when there is no interstitial. Store launches are checked through the data URI of the next
 * started activity.
 */
package flashlight.flash.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.flashlight2.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.promo.AppInfo;
import app.rate.AdLoader;
import app.ui.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Rule
    public final TestRule host = Host.rule();

    private MainActivity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh MainActivity through Host.
        activity = Host.start(MainActivity.class, null).get();
    }

    static AppInfo promoted(String name, String packageName) {
        AppInfo app = new AppInfo();
        app.appName = name;
        app.packageName = packageName;
        app.content = name + " text";
        return app;
    }

    private AlertDialog backToDialog() {
        // Back on an unrated app shows the dialog, which is then read back as the newest
        // AlertDialog.
        activity.onBackPressed();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // launch.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private boolean rated() {
        // Uses the same key and default as AdLoader.isRated.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("APP_RATE", false);
    }

    @Test
    public void rateDialogShowsPromotedAppAndFiveStarsOpenTheStore() {
        AdLoader.apps = new ArrayList<>(Arrays.asList(promoted("Alpha", "com.alpha"), promoted("Beta", "com.beta")));
        AlertDialog dialog = backToDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_root).getVisibility());
        // The first list entry is shown, and the install button below also opens apps.get(0).
        assertEquals("Alpha", ((TextView) dialog.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Alpha text", ((TextView) dialog.findViewById(R.id.app_content)).getText().toString());
        dialog.findViewById(R.id.tv_install).performClick();
        assertEquals("market://details?id=com.alpha", nextStarted());

        // 1 to 3 stars only mark the app rated
        dialog.findViewById(R.id.rate_star_img2).performClick();
        assertEquals(2, AdLoader.starCount);
        assertTrue(rated());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_star_img5).performClick();
        // Five stars open this app's own store page and close the dialog.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelWithDontShowAgainMarksRatedAndExits() {
        AlertDialog dialog = backToDialog();
        // This test sets no promoted apps and expects the promoted-app block hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_root).getVisibility());
        View noShowAgain = dialog.findViewById(R.id.noshowagain_layout);
        noShowAgain.performClick();
        noShowAgain.performClick();
        // Each click flips noShow from its starting false: true, then false, then true after the
        // third click.
        assertFalse(AdLoader.noShow);
        noShowAgain.performClick();
        assertTrue(AdLoader.noShow);
        // With no interstitial, leaving does not wait for an ad.
        InterstitialManager.getInstance().interstitial = null;
        dialog.findViewById(R.id.cancel_rate).performClick();
        // Cancelling with noShow set marks the app rated, closes the dialog and finishes the
        // activity.
        assertTrue(rated());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratedBackShowsTheInterstitialThenLeaves() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("APP_RATE", true).commit();
        assertTrue(InterstitialManager.getInstance().interstitial.isLoaded());
        activity.onBackPressed();
        // Back uses up the loaded interstitial, and the activity keeps running while the ad is
        // shown.
        assertFalse(InterstitialManager.getInstance().interstitial.isLoaded());
        assertFalse(activity.isFinishing());
        Host.idle();
        // After idling, the newest popup is the "Leaving..." notice.
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Leaving...", ((TextView) popup.getContentView()).getText().toString());
        // a helper thread finishes after 1.5 s
        Thread.sleep(1400);
        Host.idle();
        // At 1.4 s, before the helper thread's 1.5 s, the popup is still up.
        assertTrue(popup.isShowing());
        // The helper thread runs in real time, so the test sleeps and idles in 20 ms steps until
        // the popup closes. The 5 s limit makes a stuck exit fail instead of hanging the test.
        long end = System.currentTimeMillis() + 5000;
        while (popup.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Host.idle();
        }
        assertFalse(popup.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratedBackWithoutInterstitialFinishesAtOnce() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("APP_RATE", true).commit();
        InterstitialManager.getInstance().interstitial = null;
        activity.onBackPressed();
        // With the app rated and no interstitial, Back finishes at once.
        assertTrue(activity.isFinishing());
    }
}
