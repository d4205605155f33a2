package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.function.BiConsumer;

/**
 * Stand-in for the app engine's module call: one script call's JSON params, the Activity it runs
 * in, and the script's callback, which takes (ret, null) on success and (null, err) on error.
 */
public class UZModuleContext {

    private final JSONObject mParams;

    private final Activity mActivity;

    private BiConsumer<JSONObject, JSONObject> mCallback;

    public UZModuleContext(JSONObject params, Activity activity, BiConsumer<JSONObject, JSONObject> callback) {
        mParams = params;
        mActivity = activity;
        mCallback = callback;
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public JSONObject optJSONObject(String name) {
        return mParams.optJSONObject(name);
    }

    public Context getContext() {
        return mActivity;
    }

    /** delete: this is the call's last result, and the callback is dropped after it. */
    public void success(JSONObject ret, boolean delete) {
        callback(ret, null, delete);
    }

    public void error(JSONObject err, boolean delete) {
        callback(null, err, delete);
    }

    private void callback(JSONObject ret, JSONObject err, boolean delete) {
        if (mCallback != null) {
            mCallback.accept(ret, err);
        }
        if (delete) {
            mCallback = null;
        }
    }
}
