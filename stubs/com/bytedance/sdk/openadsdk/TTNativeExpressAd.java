package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad SDK's express ad, a banner or an interstitial (the ad service is not
 * rebuilt here). Its view is a plain blue placeholder. The listeners stay public, for a test to
 * call what a person or the ad network does later.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final View mView;

    private final AdSlot mSlot;

    private final int mInteractionType;

    public ExpressAdInteractionListener interactionListener;

    public TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public TTAppDownloadListener downloadListener;

    TTNativeExpressAd(Context context, AdSlot slot, int interactionType) {
        mView = new View(context);
        mView.setBackgroundColor(Color.rgb(30, 100, 200));
        mView.setContentDescription("express ad " + slot.getCodeId());
        mSlot = slot;
        mInteractionType = interactionType;
    }

    public View getExpressAdView() {
        return mView;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void render() {
        interactionListener.onRenderSuccess(mView, mSlot.getExpressViewAcceptedWidth(), mSlot.getExpressViewAcceptedHeight());
    }

    public void showInteractionExpressAd(Activity activity) {
        interactionListener.onAdShow(mView, mInteractionType);
    }

    public void destroy() {
        interactionListener = null;
        dislikeCallback = null;
        downloadListener = null;
    }
}
