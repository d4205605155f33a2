package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's ad loader (the ad service is not rebuilt here). Each load answers its
 * listener at once, from the AdSlot and what its TTAdManager is set to do.
 */
public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final TTAdManager mManager;

    private final Context mContext;

    TTAdNative(TTAdManager manager, Context context) {
        mManager = manager;
        mContext = context;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener);
    }

    private void loadExpressAds(AdSlot adSlot, NativeExpressAdListener listener) {
        mManager.lastSlot = adSlot;
        if (mManager.errorMessage != null) {
            listener.onError(mManager.errorCode, mManager.errorMessage);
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
        mManager.lastSlot = adSlot;
        if (mManager.errorMessage != null) {
            listener.onError(mManager.errorCode, mManager.errorMessage);
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        mManager.lastAd = ad;
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
    }

    /** Loads finish at once here, so the timeout is reached only when a test sets splashTimesOut. */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        mManager.lastSlot = adSlot;
        if (mManager.errorMessage != null) {
            listener.onError(mManager.errorCode, mManager.errorMessage);
        } else if (mManager.splashTimesOut) {
            listener.onTimeout();
        } else {
            TTSplashAd ad = new TTSplashAd(mContext, adSlot, mManager.interactionType);
            mManager.lastAd = ad;
            listener.onSplashAdLoad(ad);
        }
    }
}
