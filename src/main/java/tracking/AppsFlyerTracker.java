/*
 * Receives conversion results from the SDK set up in public_name_App, keeps the JSON in AppPrefs
 * and passes it on.
 */
package tracking;

import callback.AppsFlyerListener;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import json.JsonUtils;

import prefs.AppPrefs;

// 归因数据回调：保存为 JSON 并转交给页面
public class AppsFlyerTracker implements AppsFlyerConversionListener {

    /**
     * Static, so the tracker made at startup reaches whatever listener is set later, such as the
     * launched activity.
     */
    public static AppsFlyerListener listener;

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        String json = JsonUtils.toJson(conversionData);
        // apply() writes to disk in the background, but readers of the same preferences see the
        // value at once.
        AppPrefs.getInstance().store.edit().putString("appsflyer_conversion_data", json).apply();
        if (listener != null) {
            listener.onAppsFlyer(json);
        }
    }
}
