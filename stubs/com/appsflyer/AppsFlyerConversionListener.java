// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt here): only the members that
// AppsFlyerUtils calls, under the real SDK's names.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);
}
