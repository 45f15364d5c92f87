/*
 * Checks the home-screen widget and the settings screen against a MainService started through
 * Host.startMain, with a flash camera set up before each test. The widget test reads the drawable
 * resource id behind the widget's state image to follow the torch through a service toggle and a
 * tap on the widget. The settings test resolves the activity from ACTION_APPLICATION_PREFERENCES
 * and checks that the row and the checkbox both flip the is_on_notify preference and the
 * notification with id 12.
 */
package flashlight.flash.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.flashlight2.MainService;
import com.example.administrator.flashlight2.SettingActivity;
import com.example.administrator.flashlight2.SmallWidgetProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetAndSettingsTest {
    @Rule
    public final TestRule host = Host.rule();

    @Before
    public void setUp() {
        // Runs after Host.rule's reset, so every test starts with CAMERA granted and camera "0"
        // present.
        Host.giveFlashCamera();
    }

    private static int widgetImage(View widget) {
        ImageView state = widget.findViewById(R.id.iv_widget_state);
        // Gives the resource id the state image's drawable was created from, such as
        // R.drawable.flash_light_control_on while the torch shows as lit.
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetShowsTheTorchAndItsTapTogglesIt() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
        // The widget exists before the service starts, so the expected on image comes from the
        // start itself.
        int widgetId = widgets.createWidget(SmallWidgetProvider.class, R.layout.layout_small_widget);
        MainService service = Host.startMain();
        assertEquals(R.drawable.flash_light_control_on, widgetImage(widgets.getViewFor(widgetId)));

        // Toggling from the lit state is expected to switch to the off image once the main looper
        // has run.
        service.toggleFlashByMode("0");
        Host.idle();
        assertEquals(R.drawable.flash_light_control, widgetImage(widgets.getViewFor(widgetId)));

        // Tapping the image on the widget's view is expected to turn camera "0" back on and
        // restore the on image.
        widgets.getViewFor(widgetId).findViewById(R.id.iv_widget_state).performClick();
        Host.idle();
        assertTrue(Host.torchOn());
        assertEquals(R.drawable.flash_light_control_on, widgetImage(widgets.getViewFor(widgetId)));
    }

    @Test
    public void settingsOpenFromTheSystemAndToggleTheNotification() {
        Host.startMain();
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent preferences = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(Host.app().getPackageName());
        // The package manager must resolve the preferences action to SettingActivity, which is
        // then started with that same intent.
        ResolveInfo settings = Host.app().getPackageManager().resolveActivity(preferences, 0);
        assertEquals(SettingActivity.class.getName(), settings.activityInfo.name);
        SettingActivity activity = Host.start(SettingActivity.class, preferences).get();
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.notifyCheckbox.isChecked());

        // Tapping the row and tapping the checkbox are each expected to flip is_on_notify, keep
        // the checkbox in step and remove or post the notification.
        activity.findViewById(R.id.notify_menu_layout).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_on_notify", true));
        assertFalse(activity.notifyCheckbox.isChecked());
        assertNull(shadowOf(notifications).getNotification(12));

        activity.notifyCheckbox.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_on_notify", false));
        assertTrue(activity.notifyCheckbox.isChecked());
        assertNotNull(shadowOf(notifications).getNotification(12));
        // The action bar's home item is expected to finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
