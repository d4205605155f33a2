package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad SDK's splash ad (the ad service is not rebuilt here). Its view is a plain
 * orange placeholder. The listeners stay public, for a test to call what a person or the ad
 * network does later.
 */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View mView;

    private final int mInteractionType;

    public AdInteractionListener interactionListener;

    public TTAppDownloadListener downloadListener;

    TTSplashAd(Context context, AdSlot slot, int interactionType) {
        mView = new View(context);
        mView.setBackgroundColor(Color.rgb(240, 140, 0));
        mView.setContentDescription("splash ad " + slot.getCodeId());
        mInteractionType = interactionType;
    }

    public View getSplashView() {
        return mView;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }
}
