/*
 * Static access to the ad SDK: init starts it with the app's appId, and get then returns the SDK's
 * ad manager.
 */
package top.fennotec.chuanshanjiaads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 持有穿山甲广告SDK的TTAdManager
 */
public class TTAdManagerHolder {

    public static void init(Context context, String appId) {
        TTAdSdk.init(context, appId);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
