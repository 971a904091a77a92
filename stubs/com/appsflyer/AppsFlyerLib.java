// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt here): only the members that
// AppsFlyerUtils calls, under the real SDK's names.
// There is no attribution server here: tracking reports that no install conversion could be had,
// and events are written to the log.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void startTracking(Application application) {
        Log.d(TAG, "startTracking: " + application.getPackageName() + " key " + devKey);
        if (conversionListener != null) {
            // Runs at once on the calling thread, before startTracking returns, unlike the real
            // SDK, which reports conversion data later.
            conversionListener.onInstallConversionFailure("no attribution server in this build");
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent: " + eventName + " " + eventValues);
    }
}
