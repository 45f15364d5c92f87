/*
 * Drives the promotion page and the rotating recommend view against a fixed two-app list placed in
 * AdLoader before each test. The gift page test follows control from MainActivity's settings image
 * to GiftActivity, then through an item tap, the pro dialog and the back button, reading each
 * result from preferences or from the intents Robolectric records. The recommend view test shows
 * that AdLoader.currentApp, shared static state, decides what a new view displays and moves
 * through the list on each getPlayIconEntity call.
 */
package flashlight.flash.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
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

import app.rate.AdLoader;
import wetc.mylibrary.activity.GiftActivity;
import wetc.mylibrary.view.SliderPlayRecommendView;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    @Rule
    public final TestRule host = Host.rule();

    @Before
    public void setUp() {
        // Host.rule's before step has already set apps to null by now, since a rule wraps the
        // @Before methods; this list of Alpha then Beta is what every test here sees, in that
        // order.
        AdLoader.apps = new ArrayList<>(Arrays.asList(ExitTest.promoted("Alpha", "com.alpha"), ExitTest.promoted("Beta", "com.beta")));
    }

    private static String title(GridView grid, int position) {
        // Reads the title of the grid's child at the given position; the children exist only
        // because Host.start laid the activity out, and getChildAt gives null past the last one.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_gift_title)).getText().toString();
    }

    @Test
    public void giftPageListsAppsAndOpensTheirPages() {
        MainActivity main = Host.start(MainActivity.class, null).get();
        main.findViewById(R.id.setting_img).performClick();
        // Robolectric records activity starts instead of running them, so the started intent is
        // taken from the shadow and handed to Host.start to open GiftActivity by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), open.getComponent().getClassName());
        GiftActivity gift = Host.start(GiftActivity.class, open).get();

        GridView grid = gift.findViewById(R.id.gv_gift);
        assertEquals(2, grid.getChildCount());
        assertEquals("Alpha", title(grid, 0));
        assertEquals("Beta", title(grid, 1));
        // Taps Beta, position 1 with id 1; the test expects Beta's package saved under its own key
        // and a market details URI opened for it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("com.beta", PreferenceManager.getDefaultSharedPreferences(gift).getString("com.beta", null));
        assertEquals("market://details?id=com.beta", shadowOf(gift).getNextStartedActivity().getDataString());

        gift.findViewById(R.id.btn_pro).performClick();
        AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
        pro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store intent is read only after Host.idle runs what the dialog's positive button
        // left on the main looper.
        Host.idle();
        assertEquals("market://details?id=" + gift.getString(R.string.pro_package_name),
                shadowOf(gift).getNextStartedActivity().getDataString());

        gift.findViewById(R.id.btn_back).performClick();
        assertTrue(gift.isFinishing());
    }

    @Test
    public void recommendViewShowsTheCurrentAppAndRotates() {
        MainActivity activity = Host.start(MainActivity.class, null).get();
        // Built while currentApp is still null, so the play icon row is expected to be hidden.
        SliderPlayRecommendView none = new SliderPlayRecommendView(activity);
        assertEquals(View.GONE, none.playIconLayout.getVisibility());

        // With currentApp null this call is expected to pick the first app, so the next view built
        // shows Alpha.
        none.getPlayIconEntity();
        SliderPlayRecommendView view = new SliderPlayRecommendView(activity);
        assertEquals(View.VISIBLE, view.playIconLayout.getVisibility());
        assertEquals("Alpha", view.appNameView.getText().toString());
        view.playIconLayout.performClick();
        assertEquals("market://details?id=com.alpha", shadowOf(activity).getNextStartedActivity().getDataString());

        // Each further call moves currentApp one step: Alpha to Beta, then back to Alpha, wrapping
        // at the end of the two-item list.
        view.getPlayIconEntity();
        assertEquals("com.beta", AdLoader.currentApp.packageName);
        view.getPlayIconEntity();
        assertEquals("com.alpha", AdLoader.currentApp.packageName);
        // With the list emptied, the next call leaves currentApp null.
        AdLoader.apps.clear();
        view.getPlayIconEntity();
        assertNull(AdLoader.currentApp);
    }
}
