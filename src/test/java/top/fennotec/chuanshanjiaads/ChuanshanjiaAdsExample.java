/*
 * A manual driver rather than an assertion test: for each call it prints the params, each result
 * the callback receives, and every view then in the window with its margins and size. All calls
 * share one Activity, web view and module, so a view left by one call is listed again after later
 * calls.
 */
package top.fennotec.chuanshanjiaads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the app engine's part: loads the module into an Activity's window and runs the script calls
 * given in -Dcalls='name {params}; name {params}; ...', with -DappId as the module's appId setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuanshanjiaAdsExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UZWebView webView = new UZWebView(activity);
        String appId = System.getProperty("appId");
        if (appId != null) {
            webView.setFeatureValue("chuanshanjiaAds", "appId", appId);
        }
        ChuanshanjiaAds module = new ChuanshanjiaAds(webView);
        // Calls are split on every semicolon, so a call's params must not contain one.
        for (String call : System.getProperty("calls", "").split(";")) {
            // The limit of 2 keeps the params JSON whole even where it holds spaces; a call with
            // no params gives one part and runs with {}.
            String[] parts = call.trim().split("\\s+", 2);
            // A blank entry, such as one after a trailing semicolon or from an absent calls
            // property, is skipped.
            if (parts[0].isEmpty()) {
                continue;
            }
            JSONObject params = new JSONObject(parts.length > 1 ? parts[1] : "{}");
            System.out.println("> " + parts[0] + " " + params);
            UZModuleContext moduleContext = new UZModuleContext(params, activity,
                    (ret, err) -> System.out.println(ret != null ? "  ret " + ret : "  err " + err));
            // The name selects jsmethod_<name> by reflection; a name with no such method throws
            // NoSuchMethodException and ends the run.
            ChuanshanjiaAds.class.getMethod("jsmethod_" + parts[0], UZModuleContext.class).invoke(module, moduleContext);
            // Work that the call posted to the main thread runs before the window is listed.
            ShadowLooper.idleMainLooper();
            RelativeLayout window = webView.getCurWindow();
            for (int i = 0; i < window.getChildCount(); i++) {
                View view = window.getChildAt(i);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                System.out.println("  window: " + view.getContentDescription() + " left " + lp.leftMargin + " top "
                        + lp.topMargin + " width " + view.getWidth() + " height " + view.getHeight());
            }
        }
    }
}
