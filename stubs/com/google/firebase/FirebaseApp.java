// Stand-in for Firebase (a push service, not rebuilt here): only the members that the app calls,
// under the real SDK's names.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Always creates the app, unlike Firebase, whose initializeApp returns null when no
        // Firebase options are found in the app's resources.
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }
}
