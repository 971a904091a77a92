// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members that
// FacebookUtils calls, under the real SDK's names.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        // Only writes to the log, unlike the real SDK, which records an app activation event.
        Log.d("AppEventsLogger", "activateApp: " + application.getPackageName());
    }
}
