/*
 * Starts AppsFlyer tracking at app launch and lets game code report in-app events. The conversion
 * listener only logs attribution and install-conversion results, and passes nothing on to the
 * game. trackEvent takes its value as a JSON object string, which fastjson parses into the event's
 * value map.
 */
package com.peltedex.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.peltedex.teenpatti.BuildConfig;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class AppsFlyerUtils {
    private static String TAG = "AppsFlyerUtils";

    static public void initialize(Application application, Context context) {
        AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Log.d(TAG, "onAppOpenAttribution: " + JSON.toJSONString(attributionData));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "onAttributionFailure: " + errorMessage);
            }

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                Log.d(TAG, "onInstallConversionDataLoaded: " + JSON.toJSONString(conversionData));
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d(TAG, "onInstallConversionFailure: " + errorMessage);
            }
        };

        // Configures the shared AppsFlyerLib instance with the dev key and listener, then starts
        // tracking for the application.
        AppsFlyerLib.getInstance().init(BuildConfig.AF_DEV_KEY, listener, context);
        AppsFlyerLib.getInstance().startTracking(application);
    }

    /**
     * eventValue is parsed twice, once for the log line and once for the call. Malformed JSON
     * makes parseObject throw before anything is tracked.
     */
    static public void trackEvent(String eventName, String eventValue) {
        Log.d(TAG, "trackEvent: " + eventName + " " + JSONObject.parseObject(eventValue).toString());
        AppsFlyerLib.getInstance().trackEvent(AppActivity.getContext(), eventName, JSONObject.parseObject(eventValue));
    }
}
