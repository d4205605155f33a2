package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's ad manager (the ad service is not rebuilt here). Loads answer at once
 * from their AdSlot; what the ad network does otherwise only a test sets, on these fields.
 */
public class TTAdManager {

    /** Loads fail with this code and message while errorMessage is set. */
    public int errorCode;

    public String errorMessage;

    /** Interaction type of the ads handed out; TTAdConstant.INTERACTION_TYPE_DOWNLOAD for download ads. */
    public int interactionType;

    public boolean splashTimesOut;

    /** The last slot asked for and the last ad handed out. */
    public AdSlot lastSlot;

    public Object lastAd;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(this, context);
    }
}
