// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members that
// FacebookUtils calls, under the real SDK's names.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        // Keeps the application context and nothing more, unlike the real SDK, which also reads
        // its settings from the app manifest.
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
