// Stand-in for Firebase (a push service, not rebuilt here): only the members that the app calls,
// under the real SDK's names.
// The token is made once, at random, and stays the same for every later call.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null here, unlike Firebase, whose getToken can return null until a token has been
     * fetched.
     */
    public String getToken() {
        return token;
    }
}
