/*
 * Unit tests of the module's script methods against the stub ad SDK and engine. Each test makes
 * jsmethod_ calls and plays the ad network's or a person's part by calling the listeners the stub
 * ads keep. It then checks the results the callbacks recorded, the window's views and the slot
 * last requested. Every test starts from a module initialised with an appId and an empty result
 * list.
 */
package top.fennotec.chuanshanjiaads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChuanshanjiaAdsTest {

    private Activity activity;

    private UZWebView webView;

    private ChuanshanjiaAds module;

    /** Each result as "eventType code", with "err " before it when it came as an error. */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new Activity and web view per test give each test an empty window; the appId goes in
        // as the module's feature setting, not as a param.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity);
        webView.setFeatureValue("chuanshanjiaAds", "appId", "5001121");
        module = new ChuanshanjiaAds(webView);
        module.jsmethod_init(call("{}"));
        // Drops init's own result, so each test checks only its own calls.
        results.clear();
    }

    /**
     * Every context feeds the one results list, and Util.formatResult keeps the callback, so later
     * events of an ad, such as a click or a dislike, are recorded too.
     */
    private UZModuleContext call(String params) throws Exception {
        return new UZModuleContext(new JSONObject(params), activity,
                (ret, err) -> results.add(ret != null ? summary(ret) : "err " + summary(err)));
    }

    /**
     * An absent eventType prints as null and an absent code as 0, so "err null 1" is an error
     * carrying code 1 and no eventType.
     */
    private static String summary(JSONObject result) {
        return result.opt("eventType") + " " + result.optInt("code");
    }

    /** Checks the results reported since the last check. */
    private void assertResults(String... expected) {
        // Compares order as well as content, then clears, so the next check sees only newer
        // results.
        assertEquals(Arrays.asList(expected), results);
        results.clear();
    }

    private TTAdManager sdk() {
        // The stub manager held by TTAdSdk: tests set its fields to steer loads and read lastSlot
        // and lastAd from it.
        return TTAdManagerHolder.get();
    }

    private RelativeLayout window() {
        return webView.getCurWindow();
    }

    @Test
    public void initReportsInitAndFailsWithoutAppId() throws Exception {
        module.jsmethod_init(call("{}"));
        assertResults("init -1");

        // A web view with no appId feature fails init with code 1 even though the params hold an
        // appId.
        new ChuanshanjiaAds(new UZWebView(activity)).jsmethod_init(call("{\"appId\":\"5001121\"}"));
        assertResults("err null 1");
    }

    @Test
    public void showBannerPutsRenderedViewIntoWindowAtRect() throws Exception {
        module.jsmethod_showBanner(call("{\"adId\":\"945\",\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":50}}"));
        assertResults("onRenderSuccess -1");
        assertEquals(1, window().getChildCount());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) window().getChildAt(0).getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 50), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        // lastSlot is the request the stub last received, so rect.w reached the SDK as the
        // accepted width.
        assertEquals(300f, sdk().lastSlot.getExpressViewAcceptedWidth(), 0f);

        TTNativeExpressAd ad = (TTNativeExpressAd) sdk().lastAd;
        // A click reports code -1 whatever interaction type the SDK passes.
        ad.interactionListener.onAdClicked(ad.getExpressAdView(), 2);
        assertResults("onAdClicked -1");
    }

    @Test
    public void bannerWithoutSizeFillsWindowWithScreenWideSlot() throws Exception {
        module.jsmethod_showBanner(call("{\"adId\":\"945\",\"rect\":{}}"));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) window().getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, lp.height);
        // With no w or h the slot is screen width by 48, and Robolectric's default screen is 320
        // dp wide.
        assertEquals(320f, sdk().lastSlot.getExpressViewAcceptedWidth(), 0f);
        assertEquals(48f, sdk().lastSlot.getExpressViewAcceptedHeight(), 0f);
    }

    @Test
    public void bannerIsReplacedByNextRemovedOnFailedLoadAndOnDislike() throws Exception {
        module.jsmethod_showBanner(call("{\"adId\":\"945\",\"rect\":{}}"));
        module.jsmethod_showBanner(call("{\"adId\":\"946\",\"rect\":{}}"));
        results.clear();
        assertEquals(1, window().getChildCount());
        TTNativeExpressAd second = (TTNativeExpressAd) sdk().lastAd;
        assertSame(second.getExpressAdView(), window().getChildAt(0));

        // While errorMessage is set, stub loads fail with errorCode; this comes as an error with
        // eventType onError and the SDK's code, and the banner already shown is removed.
        sdk().errorCode = 20001;
        sdk().errorMessage = "no ad";
        module.jsmethod_showBanner(call("{\"adId\":\"947\",\"rect\":{}}"));
        assertResults("err onError 20001");
        assertEquals(0, window().getChildCount());

        // Clearing only the message restores loads; the leftover errorCode then has no effect.
        sdk().errorMessage = null;
        module.jsmethod_showBanner(call("{\"adId\":\"948\",\"rect\":{}}"));
        TTNativeExpressAd banner = (TTNativeExpressAd) sdk().lastAd;
        module.jsmethod_showInsertAd(call("{\"adId\":\"947\",\"rect\":{}}"));
        // The dislike removes the banner even with an interstitial shown in between; results
        // arrive in call order: banner render, interstitial render and show, then the dislike.
        banner.dislikeCallback.onSelected(0, "not interested");
        assertResults("onRenderSuccess -1", "onRenderSuccess -1", "onAdShow -1", "DislikeOnSelected -1");
        assertEquals(0, window().getChildCount());
    }

    @Test
    public void closeBannerDestroysAdAndRemovesView() throws Exception {
        module.jsmethod_showBanner(call("{\"adId\":\"945\",\"rect\":{}}"));
        TTNativeExpressAd ad = (TTNativeExpressAd) sdk().lastAd;
        // Kept before closing, since destroy clears the ad's own field.
        TTAdDislike.DislikeInteractionCallback dislike = ad.dislikeCallback;
        module.jsmethod_showInsertAd(call("{\"adId\":\"947\",\"rect\":{}}"));
        results.clear();
        module.jsmethod_closeBanner(call("{}"));
        assertResults("closeBanner -1");
        assertEquals(0, window().getChildCount());
        // The stub's destroy nulls the listeners, so this shows closeBanner destroyed the ad.
        assertNull(ad.interactionListener);

        // The dislike callback captured earlier still reports after the close.
        dislike.onSelected(0, "not interested");
        assertResults("DislikeOnSelected -1");
    }

    @Test
    public void closeWithNoAdHeldReportsNothing() throws Exception {
        module.jsmethod_closeBanner(call("{}"));
        module.jsmethod_closeInterstitialAd(call("{}"));
        // Closing with nothing shown sends no result at all, not even an error.
        assertResults();
    }

    @Test
    public void showInsertAdRendersThenShowsOnActivity() throws Exception {
        module.jsmethod_showInsertAd(call("{\"adId\":\"947\",\"rect\":{\"w\":300,\"h\":200}}"));
        assertResults("onRenderSuccess -1", "onAdShow -1");
        assertEquals(200f, sdk().lastSlot.getExpressViewAcceptedHeight(), 0f);
        // An interstitial is shown on the Activity, not inserted into the window.
        assertEquals(0, window().getChildCount());
    }

    @Test
    public void insertAdWithOneSideZeroAsksForSquareScreenWideSlot() throws Exception {
        module.jsmethod_showInsertAd(call("{\"adId\":\"947\",\"rect\":{\"w\":300}}"));
        // A rect giving only w counts as a missing side: the slot falls back to a 320 by 320
        // square and the 300 is dropped.
        assertEquals(320f, sdk().lastSlot.getExpressViewAcceptedWidth(), 0f);
        assertEquals(320f, sdk().lastSlot.getExpressViewAcceptedHeight(), 0f);
    }

    @Test
    public void closeInterstitialAdDestroysAd() throws Exception {
        module.jsmethod_showInsertAd(call("{\"adId\":\"947\",\"rect\":{}}"));
        results.clear();
        TTNativeExpressAd ad = (TTNativeExpressAd) sdk().lastAd;
        module.jsmethod_showBanner(call("{\"adId\":\"945\",\"rect\":{}}"));
        results.clear();
        module.jsmethod_closeInterstitialAd(call("{}"));
        assertResults("closeInterstitialAd -1");
        assertNull(ad.interactionListener);
        // Closing the interstitial leaves the banner shown after it in the window.
        assertEquals(1, window().getChildCount());
    }

    @Test
    public void showRewardVideoAdShowsOnLoadAndReportsVideoError() throws Exception {
        module.jsmethod_showRewardVideoAd(call("{\"adId\":\"948\"}"));
        // onAdShow comes between load and cached, so the module shows the video as soon as it
        // loads rather than waiting for caching.
        assertResults("onRewardVideoAdLoad -1", "onAdShow -1", "onRewardVideoCached -1");

        ((TTRewardVideoAd) sdk().lastAd).interactionListener.onVideoError();
        assertResults("err onVideoError 2");
    }

    @Test
    public void showSplashAdPutsViewIntoWindowAtScreenSize() throws Exception {
        module.jsmethod_showSplashAd(call("{\"adId\":\"949\"}"));
        assertResults("onSplashAdLoad -1");
        View view = ((TTSplashAd) sdk().lastAd).getSplashView();
        assertSame(view, window().getChildAt(0));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The splash view fills Robolectric's default 320 by 470 dp screen from the top left.
        assertEquals(Arrays.asList(0, 0, 320, 470), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        ((TTSplashAd) sdk().lastAd).interactionListener.onAdSkip();
        // Both the skip and, below, the time-over take the splash view back out of the window.
        assertEquals(0, window().getChildCount());
        module.jsmethod_showSplashAd(call("{\"adId\":\"949\"}"));
        ((TTSplashAd) sdk().lastAd).interactionListener.onAdTimeOver();
        assertEquals(0, window().getChildCount());
        results.clear();

        // With splashTimesOut the stub answers onTimeout instead of an ad, reported as an error
        // with code 2.
        sdk().splashTimesOut = true;
        module.jsmethod_showSplashAd(call("{\"adId\":\"949\"}"));
        assertResults("err onTimeout 2");
    }

    @Test
    public void missingAdIdOrRectReportsItsCode() throws Exception {
        // A missing adId gives code 1 for every show method; a missing rect gives code 2 for
        // banner and interstitial, the only ones that read a rect.
        module.jsmethod_showBanner(call("{\"rect\":{}}"));
        assertResults("err null 1");
        module.jsmethod_showInsertAd(call("{\"rect\":{}}"));
        assertResults("err null 1");
        module.jsmethod_showRewardVideoAd(call("{}"));
        assertResults("err null 1");
        module.jsmethod_showSplashAd(call("{}"));
        assertResults("err null 1");
        module.jsmethod_showBanner(call("{\"adId\":\"945\"}"));
        assertResults("err null 2");
        module.jsmethod_showInsertAd(call("{\"adId\":\"947\"}"));
        assertResults("err null 2");
    }

    @Test
    public void downloadEventsOnlyForDownloadTypeAds() throws Exception {
        module.jsmethod_showBanner(call("{\"adId\":\"945\",\"rect\":{}}"));
        // interactionType stays 0 unless set, so ordinary ads get no download listener.
        assertNull(((TTNativeExpressAd) sdk().lastAd).downloadListener);
        module.jsmethod_showSplashAd(call("{\"adId\":\"949\"}"));
        assertNull(((TTSplashAd) sdk().lastAd).downloadListener);
        results.clear();

        // With the download type the interstitial and the splash get download listeners; a failed
        // download comes as an error with code 3, an install as a plain event.
        sdk().interactionType = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        module.jsmethod_showInsertAd(call("{\"adId\":\"947\",\"rect\":{}}"));
        ((TTNativeExpressAd) sdk().lastAd).downloadListener.onDownloadFailed(100, 10, "a.apk", "a");
        assertResults("onRenderSuccess -1", "onAdShow -1", "err onDownloadFailed 3");
        module.jsmethod_showSplashAd(call("{\"adId\":\"949\"}"));
        ((TTSplashAd) sdk().lastAd).downloadListener.onInstalled("a.apk", "a");
        assertResults("onSplashAdLoad -1", "onInstalled -1");
    }
}
