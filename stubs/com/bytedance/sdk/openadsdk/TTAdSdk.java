package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (the ad service is not rebuilt here): init gives a fresh
 * ad manager for any appId.
 */
public class TTAdSdk {

    private static TTAdManager sManager;

    public static void init(Context context, String appId) {
        sManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        if (sManager == null) {
            throw new IllegalStateException("the ad SDK is not initialised: call init first");
        }
        return sManager;
    }
}
