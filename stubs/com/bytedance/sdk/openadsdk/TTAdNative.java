package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's ad loader (the ad service is not rebuilt here). Each load answers its
 * listener at once, from the AdSlot and what its TTAdManager is set to do.
 */
public class TTAdNative {

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final TTAdManager mManager;

    private final Context mContext;

    TTAdNative(TTAdManager manager, Context context) {
        mManager = manager;
        mContext = context;
    }

    /** Keeps the slot asked for, and answers onError while the manager is set to fail loads. */
    private boolean fails(AdSlot adSlot, ErrorListener listener) {
        mManager.lastSlot = adSlot;
        if (mManager.errorMessage != null) {
            listener.onError(mManager.errorCode, mManager.errorMessage);
            return true;
        }
        return false;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener);
    }

    private void loadExpressAds(AdSlot adSlot, NativeExpressAdListener listener) {
        if (fails(adSlot, listener)) {
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.getAdCount(); i++) {
            TTNativeExpressAd ad = new TTNativeExpressAd(mContext, adSlot, mManager.interactionType);
            mManager.lastAd = ad;
            ads.add(ad);
        }
        listener.onNativeExpressAdLoad(ads);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (fails(adSlot, listener)) {
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        mManager.lastAd = ad;
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
    }

    /** Loads finish at once here, so the timeout is reached only when a test sets splashTimesOut. */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        if (fails(adSlot, listener)) {
            return;
        }
        if (mManager.splashTimesOut) {
            listener.onTimeout();
            return;
        }
        TTSplashAd ad = new TTSplashAd(mContext, adSlot, mManager.interactionType);
        mManager.lastAd = ad;
        listener.onSplashAdLoad(ad);
    }
}
