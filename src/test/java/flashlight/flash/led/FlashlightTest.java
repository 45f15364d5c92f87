/*
 * Robolectric tests of the torch. MainService and MainActivity must agree at start, through switch
 * taps, over EventBus messages and through the ongoing notification and its broadcasts. Further
 * tests cover a refused camera permission, a device without flash, the compass steps and the timed
 * blink modes. Every test starts from Host.giveFlashCamera, and the timed tests sleep in real time
 * and then run Host.idle before checking the torch.
 */
package flashlight.flash.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.administrator.flashlight2.MainActivity;
import com.example.administrator.flashlight2.MainService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.ads.TextHolder;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {
    @Rule
    public final TestRule host = Host.rule();

    @Before
    public void setUp() {
        // Gives each test a camera with a flash; deviceWithoutFlashGetsTheTip turns the flash
        // feature off on top of this.
        Host.giveFlashCamera();
    }

    private static int drawableOf(android.widget.ImageView view) {
        // Resource id the drawable was created from, so images are compared by resource rather
        // than by object.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void torchIsOnAtStart() throws Exception {
        MainService service = Host.startMain();
        MainActivity activity = MainActivity.instance;
        // The activity is bound to the very service instance that Host started.
        assertSame(service, activity.service);
        assertTrue(Host.torchOn());
        assertEquals(R.drawable.flash_light_light, drawableOf(activity.lightImage));
        assertEquals(R.drawable.flash_light_control_on, drawableOf(activity.switchImage));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("status", false));
        // Both flags are true, which is what SmallWidgetProvider.onUpdate needs to draw the widget
        // as on.
        assertTrue(prefs.getBoolean("is_service_running", false));
    }

    @Test
    public void switchTapsTurnTheTorchOffThenOn() throws Exception {
        Host.startMain();
        MainActivity activity = MainActivity.instance;
        activity.switchImage.performClick();
        // A tap's effect lands only after the main looper is idled.
        Host.idle();
        assertFalse(Host.torchOn());
        // Off shows the iclose image, and on brings back flash_light_light.
        assertEquals(R.drawable.iclose, drawableOf(activity.lightImage));
        activity.switchImage.performClick();
        Host.idle();
        assertTrue(Host.torchOn());
        assertEquals(R.drawable.flash_light_light, drawableOf(activity.lightImage));
    }

    @Test
    public void busCarriesStateBetweenActivityAndService() throws Exception {
        MainService service = Host.startMain();
        MainActivity activity = MainActivity.instance;
        // "W" toggles by the last mode: the torch goes off
        EventBus.getDefault().post(new TextHolder("W"));
        assertFalse(Host.torchOn());
        // the service answers getState with its own state
        activity.showFlashOnState();
        EventBus.getDefault().post(new TextHolder("getState"));
        assertEquals(R.drawable.iclose, drawableOf(activity.lightImage));
        EventBus.getDefault().post(new TextHolder("close"));
        // The "close" message finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedCameraPermissionAsksAgainOrLeaves() {
        shadowOf(Host.app()).denyPermissions(android.Manifest.permission.CAMERA);
        String[] camera = {android.Manifest.permission.CAMERA};

        // no rationale: OK opens the app's settings page and finishes
        MainActivity activity = Host.start(MainActivity.class, null).get();
        // A -1 result marks the camera permission denied. No rationale is set, so OK leads to the
        // settings page.
        activity.onRequestPermissionsResult(1, camera, new int[]{-1});
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so the user must pick a button.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());

        // with a rationale: OK asks again
        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(camera[0], true);
        activity = Host.start(MainActivity.class, null).get();
        // A marker request goes first, so finding CAMERA as the last request below proves OK asked
        // again.
        activity.requestPermissions(new String[]{"marker"}, 0);
        activity.onRequestPermissionsResult(1, camera, new int[]{-1});
        dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(camera[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The new request uses code 1, the same code that onRequestPermissionsResult is handling
        // here.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());

        // Exit finishes
        activity.onRequestPermissionsResult(1, camera, new int[]{-1});
        dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceWithoutFlashGetsTheTip() {
        shadowOf(Host.app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, false);
        Host.startMain();
        // Starting on a flashless device shows the no_flashlight_tip toast.
        assertEquals(Host.app().getString(R.string.no_flashlight_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compassTurnsTowardsTheHeadingInSmallSteps() {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
        // Registers a sensor of type 3 so that MainActivity finds one to listen to.
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(3));
        Host.startMain();
        MainActivity activity = MainActivity.instance;
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(3)).setTimestamp(1).setValues(new float[]{90f, 0f, 0f}).build());
        // heading 90 puts the dial at 270: the short way from 0 is backwards, 9% of the gap a tick
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // 0 minus 9% of 90 is -8.1, which wraps to 351.9.
        assertEquals(351.9f, activity.compassView.getRotation(), 0.01f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // After 5 s of steps the dial has closed in on 270.
        assertEquals(270f, activity.compassView.getRotation(), 0.5f);
    }

    @Test
    public void notificationFollowsTheTorchAndItsButtonsAct() throws Exception {
        MainService service = Host.startMain();
        MainActivity activity = MainActivity.instance;
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(12);
        // The notification id and its channel id are both 12.
        assertEquals("12", notification.getChannelId());
        assertEquals(R.layout.layout_notification, notification.contentView.getLayoutId());
        // The notification stays ongoing while the torch is on, so it cannot be swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Inflates the custom layout so its click handler can be tapped like a real view.
        android.view.View shown = notification.contentView.apply(Host.app(), new android.widget.FrameLayout(Host.app()));
        shown.findViewById(R.id.ll_main_notify).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        Host.app().sendBroadcast(new Intent("change_notify"));
        Host.idle();
        assertFalse(Host.torchOn());
        // Turning the torch off clears the ongoing flag.
        assertEquals(0, shadowOf(manager).getNotification(12).flags & Notification.FLAG_ONGOING_EVENT);

        Host.app().sendBroadcast(new Intent("change_notify"));
        Host.idle();
        assertTrue(Host.torchOn());

        Host.app().sendBroadcast(new Intent("close_notify"));
        Host.idle();
        assertFalse(Host.torchOn());
        // close_notify turns the torch off, cancels notification 12, finishes the activity and has
        // the service stop itself.
        assertNull(shadowOf(manager).getNotification(12));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void blinkModeTogglesTheTorchUntilToggledAgain() throws Exception {
        Intent blink = new Intent(Host.app(), MainService.class).putExtra("result", "9");
        MainService service = Host.startService(blink);
        // Starting with result "9" sets a 250 ms interval.
        assertEquals(250, service.blinkInterval);
        java.util.Set<Boolean> seen = new java.util.HashSet<>();
        // Up to 40 rounds of 50 ms, about 2 s, stopping once both on and off have been seen.
        for (int tick = 0; tick < 40 && seen.size() < 2; tick++) {
            Thread.sleep(50);
            Host.idle();
            seen.add(Host.torchOn());
        }
        assertEquals(2, seen.size());

        service.toggleFlashByMode("9");
        // Toggling with the same mode clears running.
        assertFalse(service.running);
        // 300 ms, longer than one 250 ms step, lets any step already under way finish before the
        // state is sampled.
        Thread.sleep(300);
        Host.idle();
        boolean after = Host.torchOn();
        Thread.sleep(600);
        Host.idle();
        // Still the same 600 ms later, so no step ran after the stop.
        assertEquals(after, Host.torchOn());
    }

    @Test
    public void sosModeRunsShortLongShort() throws Exception {
        Intent sos = new Intent(Host.app(), MainService.class).putExtra("result", "10");
        MainService service = Host.startService(sos);
        // Starting with result "10" sets blinking straight away.
        assertTrue(service.blinking);
        long end = System.currentTimeMillis() + 6000;
        // Polls for up to 6 s until the interval becomes 800. The deadline makes a wrong sequence
        // fail instead of hanging the test.
        while (service.blinkInterval != 800 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Host.idle();
        }
        assertEquals(800, service.blinkInterval);
        // By the time the interval reaches 800, blinkCount has passed 6.
        assertTrue(service.blinkCount > 6);
        service.toggleFlashByMode("10");
        // Toggling with the same mode stops it, as in blinkModeTogglesTheTorchUntilToggledAgain.
        assertFalse(service.running);
    }
}
