package com.mopub.common;

import android.content.Context;

/**
 * Stand-in for the MoPub ad SDK's entry point: remembers whether the app has initialized the SDK.
 */
public class MoPub {
    private static volatile boolean initialized;

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context) {
        initialized = true;
    }
}
