/*
 * Exposes the ad SDK to the script layer through jsmethod_ entry points for setup, banner,
 * interstitial, reward video and splash ads. jsmethod_init hands the configured appId to
 * TTAdManagerHolder, and each show method gets a fresh TTAdNative from TTAdManagerHolder.get(),
 * reads adId (and rect where needed) from the call, builds an AdSlot and starts an asynchronous
 * load. SDK callbacks then report every event back to the same moduleContext through
 * Util.formatResult, as a success flag, an event name, a code and a message. Banner and splash
 * views are placed into the current window with layout params fixed before loading, while
 * interstitial and reward ads are shown by the SDK on the context cast to an Activity. The loaded
 * banner and interstitial are kept in fields so the close methods can destroy them later.
 */
package top.fennotec.chuanshanjiaads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告模块：封装了穿山甲广告
 */
public class ChuanshanjiaAds extends UZModule {

    /**
     * 开屏广告加载超时时间,单位ms
     */
    private static final int AD_TIME_OUT = 3000;

    /**
     * Overwritten by every show call. Each call uses it only right after creating it, so one ad
     * type's loader is never reused by another.
     */
    private TTAdNative mTTAdNative;

    /**
     * Banner shown most recently, or null once closeBanner has run. showBanner reads it to remove
     * the old view before loading a new one.
     */
    private TTNativeExpressAd mTTBannerAd;

    /**
     * Interstitial set by each successful load and cleared by jsmethod_closeInterstitialAd after
     * it destroys the ad.
     */
    private TTNativeExpressAd mTTInteractionAd;

    public ChuanshanjiaAds(UZWebView webView) {
        super(webView);
    }

    /**
     * 初始化穿山甲广告
     */
    public void jsmethod_init(final UZModuleContext moduleContext) {
        // Reads the appId from the module's feature config. TextUtils.isEmpty treats null and ""
        // the same, so a missing key also takes the error branch with code 1.
        String appId = getFeatureValue("chuanshanjiaAds", "appId");
        if (!TextUtils.isEmpty(appId)) {
            TTAdManagerHolder.init(moduleContext.getContext(), appId);
            // Every success result in this module pairs true with code -1. Failures use 1 for a
            // missing argument, 2 or 3 for module-defined errors, or the SDK's own code.
            Util.formatResult(true, "init", -1, null, moduleContext);
        } else {
            Util.formatResult(false, null, 1, "appId为空", moduleContext);
        }
    }

    /**
     * 显示Banner广告
     */
    public void jsmethod_showBanner(final UZModuleContext moduleContext) {
        // The checks run in order: a missing adId is reported with code 1 before rect is read, and
        // a missing rect gets code 2.
        String adId = moduleContext.optString("adId");
        if (TextUtils.isEmpty(adId)) {
            Util.formatResult(false, null, 1, "adId为空", moduleContext);
        } else {
            JSONObject rect = moduleContext.optJSONObject("rect");
            if (rect == null) {
                Util.formatResult(false, null, 2, "rect为空", moduleContext);
            } else {
                // Each absent rect key becomes 0, and 0 for w or h means "fill" in the fallbacks
                // below.
                int x = rect.optInt("x", 0);
                int y = rect.optInt("y", 0);
                int w = rect.optInt("w", 0);
                int h = rect.optInt("h", 0);
                // The SDK sizes are copied before w and h can be replaced by MATCH_PARENT (-1), so
                // the SDK never receives -1 as a size.
                int expressViewWidth = w;
                int expressViewHeight = h;
                // A zero width makes the layout match its parent and asks the SDK for the full
                // screen width in dp.
                if (w == 0) {
                    w = RelativeLayout.LayoutParams.MATCH_PARENT;
                    expressViewWidth = Util.getScreenWidthInDp(moduleContext);
                }
                if (h == 0) {
                    h = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // A zero height keeps the 600:90 ratio of the image size below. For example, a
                    // 360 dp wide screen gives 360 * 90 / 600 = 54 dp. The multiply runs before
                    // the integer division, so little precision is lost.
                    expressViewHeight = Util.getScreenWidthInDp(moduleContext) * 90 / 600;
                }
                mTTAdNative = TTAdManagerHolder.get().createAdNative(moduleContext.getContext());
                AdSlot adSlot = new AdSlot.Builder().setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                        .setImageAcceptedSize(600, 90)
                        .build();
                // Built before the load and captured by the listeners. The margins place the
                // banner's top-left corner at (x, y) once rendering succeeds.
                final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
                rlp.leftMargin = x;
                rlp.topMargin = y;
                // mTTBannerAd holds the last loaded banner. Its view is taken out before
                // a new banner loads, so two banners never stay on screen together.
                if (mTTBannerAd != null) {
                    removeViewFromCurWindow(mTTBannerAd.getExpressAdView());
                }
                // The load is asynchronous. Its callbacks, and the render and interaction
                // callbacks bound later, can each send a separate result to the same
                // moduleContext.
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Util.formatResult(false, "onError", code, msg, moduleContext);
                        // mTTBannerAd is only replaced on a successful load, so a failed load also
                        // removes the banner that was showing before.
                        if (mTTBannerAd != null) {
                            removeViewFromCurWindow(mTTBannerAd.getExpressAdView());
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty or null list ends the flow with no result sent to the script.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        // The load callback overwrites mTTBannerAd, so later close and load
                        // calls act on this newest ad.
                        mTTBannerAd = ads.get(0);
                        bindAdListener(mTTBannerAd, moduleContext, rlp);
                        // render() leads to onRenderSuccess or onRenderFail in bindAdListener. The
                        // view enters the window only on success.
                        mTTBannerAd.render();
                    }
                });
            }
        }
    }

    /**
     * Wires a banner ad's interaction, dislike and download callbacks, so they are in place before
     * render() is called on the ad.
     */
    private void bindAdListener(TTNativeExpressAd ad, final UZModuleContext moduleContext, final RelativeLayout.LayoutParams rlp) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Util.formatResult(true, "onAdClicked", -1, null, moduleContext);
            }

            @Override
            public void onAdShow(View view, int type) {
                Util.formatResult(true, "onAdShow", -1, null, moduleContext);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Util.formatResult(false, "onRenderFail", code, msg, moduleContext);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Util.formatResult(true, "onRenderSuccess", -1, null, moduleContext);
                // Insertion waits for a successful render and uses the margins and size computed
                // in showBanner.
                insertViewToCurWindow(view, rlp);
            }
        });
        // The dislike callback lets the user remove the banner themselves, apart from closeBanner.
        bindDislike(ad, false, moduleContext);
        bindDownloadListener(ad, moduleContext);
    }

    /**
     * Only ads that lead to an app download get a listener. Any other interaction type sends no
     * download events.
     */
    private void bindDownloadListener(TTNativeExpressAd ad, final UZModuleContext moduleContext) {
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Each download state becomes one result event. Only a failed download is reported as
        // false, with code 3.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Util.formatResult(true, "onIdle", -1, "点击开始下载", moduleContext);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Util.formatResult(true, "onDownloadActive", -1, "点击开始下载", moduleContext);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Util.formatResult(true, "onDownloadPaused", -1, "下载暂停，点击继续", moduleContext);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Util.formatResult(false, "onDownloadFailed", 3, "下载失败，点击重新下载", moduleContext);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Util.formatResult(true, "onInstalled", -1, "安装完成，点击图片打开", moduleContext);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Util.formatResult(true, "onDownloadFinished", -1, "下载完成，点击安装", moduleContext);
            }
        });
    }

    /**
     * 设置广告的不喜欢回调，选择后移除广告视图
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, final UZModuleContext moduleContext) {
        // The module context must be an Activity here. Any other Context makes this cast throw a
        // ClassCastException.
        ad.setDislikeCallback((Activity) moduleContext.getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Util.formatResult(true, "DislikeOnSelected", -1, null, moduleContext);
                // Removes this ad's view when the user picks a dislike reason.
                removeViewFromCurWindow(ad.getExpressAdView());
            }

            @Override
            public void onCancel() {
                Util.formatResult(true, "DislikeOnCancel", -1, null, moduleContext);
            }
        });
    }

    /**
     * 关闭Banner广告
     */
    public void jsmethod_closeBanner(final UZModuleContext moduleContext) {
        // With no banner held, nothing is sent back to the script. Setting the field to null lets
        // the next showBanner skip its removal step.
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
            removeViewFromCurWindow(mTTBannerAd.getExpressAdView());
            mTTBannerAd = null;
            Util.formatResult(true, "closeBanner", -1, null, moduleContext);
        }
    }

    /**
     * 显示插屏广告
     */
    public void jsmethod_showInsertAd(final UZModuleContext moduleContext) {
        String adId = moduleContext.optString("adId");
        if (TextUtils.isEmpty(adId)) {
            Util.formatResult(false, null, 1, "adId为空", moduleContext);
        } else {
            JSONObject rect = moduleContext.optJSONObject("rect");
            if (rect == null) {
                Util.formatResult(false, null, 2, "rect为空", moduleContext);
            } else {
                // Only w and h are read. x and y are not used for interstitials, but rect must
                // still be present.
                int w = rect.optInt("w", 0);
                int h = rect.optInt("h", 0);
                int expressViewWidth = w;
                int expressViewHeight = h;
                // If either dimension is zero, both become the screen width in dp, giving a square
                // view. For example, w=300 and h=0 on a 360 dp wide screen gives 360 x 360.
                if (w == 0 || h == 0) {
                    expressViewWidth = Util.getScreenWidthInDp(moduleContext);
                    expressViewHeight = Util.getScreenWidthInDp(moduleContext);
                }
                mTTAdNative = TTAdManagerHolder.get().createAdNative(moduleContext.getContext());
                AdSlot adSlot = new AdSlot.Builder().setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                        .setImageAcceptedSize(640, 320)
                        .build();
                // Unlike the banner, the interstitial is not placed into the window by this
                // module. It is shown by the SDK after rendering.
                mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Util.formatResult(false, "onError", code, msg, moduleContext);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        // A later load replaces this field, so jsmethod_closeInterstitialAd acts
                        // only on the newest interstitial.
                        mTTInteractionAd = ads.get(0);
                        bindInterstitialAdListener(mTTInteractionAd, moduleContext);
                        mTTInteractionAd.render();
                    }
                });
            }
        }
    }

    /**
     * Uses AdInteractionListener, which adds onAdDismiss to the banner callbacks. No dislike
     * callback is bound for interstitials.
     */
    private void bindInterstitialAdListener(TTNativeExpressAd ad, final UZModuleContext moduleContext) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Util.formatResult(true, "onAdDismiss", -1, null, moduleContext);
            }

            @Override
            public void onAdClicked(View view, int type) {
                Util.formatResult(true, "onAdClicked", -1, null, moduleContext);
            }

            @Override
            public void onAdShow(View view, int type) {
                Util.formatResult(true, "onAdShow", -1, null, moduleContext);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Util.formatResult(false, "onRenderFail", code, msg, moduleContext);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Util.formatResult(true, "onRenderSuccess", -1, null, moduleContext);
                // Showing waits for a successful render, and it needs the module context to be an
                // Activity.
                ad.showInteractionExpressAd((Activity) moduleContext.getContext());
            }
        });
        bindDownloadListener(ad, moduleContext);
    }

    /**
     * 关闭插屏广告
     */
    public void jsmethod_closeInterstitialAd(UZModuleContext moduleContext) {
        // Destroys the interstitial held and clears it. With none held, no result is sent.
        if (mTTInteractionAd != null) {
            mTTInteractionAd.destroy();
            mTTInteractionAd = null;
            Util.formatResult(true, "closeInterstitialAd", -1, null, moduleContext);
        }
    }

    /**
     * 显示激励视频广告
     */
    public void jsmethod_showRewardVideoAd(final UZModuleContext moduleContext) {
        String adId = moduleContext.optString("adId");
        if (TextUtils.isEmpty(adId)) {
            Util.formatResult(false, null, 1, "adId为空", moduleContext);
        } else {
            // The reward flow takes no rect. The image size, reward name, amount, user id, extra
            // and orientation passed below are fixed values, not read from the call.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(moduleContext.getContext());
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Util.formatResult(false, "onError", code, message, moduleContext);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // Load success is reported first. The ad is then shown at once at the end of
                    // this callback, without waiting for onRewardVideoCached.
                    Util.formatResult(true, "onRewardVideoAdLoad", -1, null, moduleContext);
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Util.formatResult(true, "onAdShow", -1, null, moduleContext);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Util.formatResult(true, "onAdVideoBarClick", -1, null, moduleContext);
                        }

                        @Override
                        public void onAdClose() {
                            Util.formatResult(true, "onAdClose", -1, null, moduleContext);
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            Util.formatResult(true, "onVideoComplete", -1, null, moduleContext);
                        }

                        @Override
                        public void onVideoError() {
                            // A playback error uses code 2, the same code the splash timeout uses.
                            Util.formatResult(false, "onVideoError", 2, "视频加载失败", moduleContext);
                        }

                        //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        }

                        @Override
                        public void onSkippedVideo() {
                            Util.formatResult(true, "onSkippedVideo", -1, null, moduleContext);
                        }
                    });
                    // Unlike the banner and splash paths, the reward ad gets a download listener
                    // whatever its interaction type.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Util.formatResult(true, "onIdle", -1, "点击开始下载", moduleContext);
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Util.formatResult(true, "onDownloadActive", -1, "点击开始下载", moduleContext);
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Util.formatResult(true, "onDownloadPaused", -1, "下载暂停，点击继续", moduleContext);
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Util.formatResult(false, "onDownloadFailed", 3, "下载失败，点击重新下载", moduleContext);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Util.formatResult(true, "onInstalled", -1, "安装完成，点击图片打开", moduleContext);
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Util.formatResult(true, "onDownloadFinished", -1, "下载完成，点击安装", moduleContext);
                        }
                    });
                    // Shows the ad on the module context cast to an Activity, with the custom
                    // scene type and a fixed scene name.
                    ad.showRewardVideoAd((Activity) moduleContext.getContext(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }

                @Override
                public void onRewardVideoCached() {
                    Util.formatResult(true, "onRewardVideoCached", -1, null, moduleContext);
                }
            });
        }
    }

    /**
     * 显示开屏广告
     */
    public void jsmethod_showSplashAd(final UZModuleContext moduleContext) {
        String adId = moduleContext.optString("adId");
        if (TextUtils.isEmpty(adId)) {
            Util.formatResult(false, null, 1, "adId为空", moduleContext);
        } else {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(moduleContext.getContext());
            // Screen size in pixels from the default display. It is used both as the SDK image
            // size and as the size of the full-screen layout.
            WindowManager wm = (WindowManager) moduleContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .build();
            // No margins are set, so the splash view is placed at the layout's origin and sized to
            // the whole screen.
            final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            // AD_TIME_OUT (3000 ms) is passed as the load timeout. If loading runs past it,
            // onTimeout reports code 2.
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Util.formatResult(false, "onError", code, msg, moduleContext);
                }

                @Override
                public void onTimeout() {
                    Util.formatResult(false, "onTimeout", 2, "开屏广告加载超时", moduleContext);
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    // Success is sent before the null check, so a null ad still produces
                    // onSplashAdLoad with nothing shown.
                    Util.formatResult(true, "onSplashAdLoad", -1, null, moduleContext);
                    if (ad != null) {
                        View view = ad.getSplashView();
                        if (view != null) {
                            // Unlike the banner, the splash view is inserted as soon as it loads,
                            // with no render step.
                            insertViewToCurWindow(view, rlp);
                        }
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                Util.formatResult(true, "onAdClicked", -1, null, moduleContext);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Util.formatResult(true, "onAdShow", -1, null, moduleContext);
                            }

                            @Override
                            public void onAdSkip() {
                                Util.formatResult(true, "onAdSkip", -1, null, moduleContext);
                                // Removes the splash view taken from the ad at load time. A skip
                                // and a countdown end both take it out of the window.
                                removeViewFromCurWindow(view);
                            }

                            @Override
                            public void onAdTimeOver() {
                                Util.formatResult(true, "onAdTimeOver", -1, null, moduleContext);
                                removeViewFromCurWindow(view);
                            }
                        });
                        // As with the banner, download events are wired only for download-type
                        // splash ads.
                        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    Util.formatResult(true, "onIdle", -1, "点击开始下载", moduleContext);
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    Util.formatResult(true, "onDownloadActive", -1, "点击开始下载", moduleContext);
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Util.formatResult(true, "onDownloadPaused", -1, "下载暂停，点击继续", moduleContext);
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Util.formatResult(false, "onDownloadFailed", 3, "下载失败，点击重新下载", moduleContext);
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Util.formatResult(true, "onInstalled", -1, "安装完成，点击图片打开", moduleContext);
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Util.formatResult(true, "onDownloadFinished", -1, "下载完成，点击安装", moduleContext);
                                }
                            });
                        }
                    }
                }
            }, AD_TIME_OUT);
        }
    }

}
