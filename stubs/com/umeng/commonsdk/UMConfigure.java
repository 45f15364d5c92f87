// Stand-in for the UMeng analytics SDK (not run for real here): it keeps the settings
// the app starts it with and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static String appKey;
    public static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}
