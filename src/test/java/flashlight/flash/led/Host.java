/*
 * Stands in for what Android does around the app under test and returns the app's static fields to
 * a fixed state. Tests call start, startMain and startService to create components; each
 * controller is kept in a static list so tearDown can end it, and rule() wraps every test in reset
 * before and tearDown after. giveFlashCamera sets up the permission, the features and a back
 * camera with id "0", which torchOn later reads; startMain binds and starts one MainService
 * instance the way MainActivity expects.
 */
package flashlight.flash.led;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import com.example.administrator.flashlight2.MainActivity;
import com.example.administrator.flashlight2.MainService;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

import app.rate.AdLoader;
import app.ui.ads.InterstitialManager;

/** The host's part (what Android itself does) and a clean slate of the app's statics. */
final class Host {
    /**
     * Every controller that start, startMain or startService created during the current test;
     * tearDown ends them and clears both lists.
     */
    private static final List<ActivityController<?>> activities = new ArrayList<>();
    private static final List<ServiceController<?>> services = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts the AdLoader, InterstitialManager, MainActivity and MainService statics back to null,
     * false or zero so a value left by one test cannot carry into the next; it runs before each
     * test and again at the end of tearDown.
     */
    static void reset() {
        AdLoader.apps = null;
        AdLoader.currentApp = null;
        AdLoader.noShow = false;
        AdLoader.starCount = 0;
        AdLoader.playIconIndex = 0;
        InterstitialManager.instance = null;
        MainActivity.instance = null;
        MainService.camera = null;
    }

    /** A clean slate before each test, and nothing left on the event bus after it. */
    static TestRule rule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                reset();
            }

            @Override
            protected void after() {
                tearDown();
            }
        };
    }

    /** Ends what a test started, so that nothing stays on the event bus. */
    static void tearDown() {
        for (ActivityController<?> controller : activities) {
            // Only activities not yet destroyed are taken through pause, stop and destroy, so one
            // a test already destroyed is left alone.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (ServiceController<?> controller : services) {
            controller.destroy();
        }
        activities.clear();
        services.clear();
        reset();
    }

    /** CAMERA granted and a back camera with a flash. */
    static void giveFlashCamera() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera id "0" is the one torchOn reads.
        shadowOf(cameraManager()).addCamera("0", characteristics);
    }

    static CameraManager cameraManager() {
        return (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
    }

    static boolean torchOn() throws Exception {
        return shadowOf(cameraManager()).getTorchMode("0");
    }

    static <T extends android.app.Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible; the controller is recorded for tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        activities.add(controller);
        return controller;
    }

    /**
     * Creates MainService as Android would and hands its binder to bindService; returns it once
     * MainActivity has started it with its own intent.
     */
    static MainService startMain() {
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create();
        services.add(controller);
        MainService service = controller.get();
        // Any bindService for MainService's component now gets this instance's binder, so
        // MainActivity and the test work with the same service.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MainService.class), service.binder);
        start(MainActivity.class, null);
        // MainActivity's startService is only recorded, not run, so its intent is delivered here
        // by hand with flags 0 and start id 1; with no started intent the service stays only
        // created.
        Intent started = shadowOf(app()).getNextStartedService();
        if (started != null) {
            service.onStartCommand(started, 0, 1);
        }
        // Runs main-looper work the start left queued before the service is returned.
        idle();
        return service;
    }

    /** Starts MainService as the system does for an intent that is not MainActivity's. */
    static MainService startService(Intent intent) {
        // Unlike startMain, no binder is registered, and the given intent goes straight to
        // onStartCommand with flags 0 and start id 1.
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        services.add(controller);
        return controller.get();
    }
}
