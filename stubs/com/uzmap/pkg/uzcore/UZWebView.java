package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app engine's web view (the engine is a host program and is not rebuilt here):
 * one window of the app, a RelativeLayout shown in the Activity, and the app's feature settings.
 */
public class UZWebView {

    private final RelativeLayout mWindow;

    private final Map<String, String> mFeatures = new HashMap<>();

    public UZWebView(Activity activity) {
        mWindow = new RelativeLayout(activity);
        activity.setContentView(mWindow);
    }

    public RelativeLayout getCurWindow() {
        return mWindow;
    }

    /** What the app's settings give for a module's feature: param = value. */
    public void setFeatureValue(String feature, String param, String value) {
        mFeatures.put(feature + "/" + param, value);
    }

    public String getFeatureValue(String feature, String param) {
        return mFeatures.get(feature + "/" + param);
    }
}
