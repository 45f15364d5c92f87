package com.example.administrator.flashlight2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device helpers of the flashlight.
 */
public class CameraSupport {

    /**
     * The legacy Camera preview is used only below API 24, where the torch has no CameraManager.
     */
    public static boolean usesLegacyCamera() {
        return Build.VERSION.SDK_INT < 24;
    }

    /**
     * Whether the device has a camera flash.
     */
    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
