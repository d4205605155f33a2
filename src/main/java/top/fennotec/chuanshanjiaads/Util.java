package top.fennotec.chuanshanjiaads;

import android.util.DisplayMetrics;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块的工具方法
 */
public class Util {

    /**
     * Hands one result to the script's callback: status, eventType and code, and msg where there
     * is one. The callback is kept, since one call reports many events.
     */
    public static void formatResult(boolean status, String eventType, int code, String msg, UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            // A null eventType or msg leaves the key out.
            ret.put("eventType", eventType);
            ret.put("code", code);
            ret.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (status) {
            moduleContext.success(ret, false);
        } else {
            moduleContext.error(ret, false);
        }
    }

    /**
     * 屏幕宽度，单位dp
     */
    public static int getScreenWidthInDp(UZModuleContext moduleContext) {
        DisplayMetrics dm = moduleContext.getContext().getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density);
    }
}
