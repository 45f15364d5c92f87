package a.f.a;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Device and notification helpers of the flashlight.
 */
public class c_2 {

    /**
     * The legacy Camera preview is used only below API 24, where the torch has no CameraManager.
     */
    public static boolean a() {
        return Build.VERSION.SDK_INT < 24;
    }

    /**
     * Whether the device has a camera flash.
     */
    public static boolean c(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * The notification's extras.
     */
    public static Bundle a(Notification notification) {
        return notification.extras;
    }
}
