/*
 * Plain stand-in for the Umeng analytics SDK (com.umeng.commonsdk), which no registry serves here and
 * which would report to its vendor's servers. It only records that the app initialised it: no traffic
 * leaves the machine.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean getInitStatus() {
        return initialized;
    }
}
