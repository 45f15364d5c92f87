// Stand-in for the UMeng analytics page tracker (not run for real here): it keeps the
// page that is on screen and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public static String currentPage;

    /** A page comes on screen. */
    public static void onResume(Context context) {
        currentPage = context.getClass().getName();
    }

    /** A page leaves the screen. */
    public static void onPause(Context context) {
        if (context.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }
}
