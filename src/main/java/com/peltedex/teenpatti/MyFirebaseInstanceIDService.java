/*
 * Forwards Firebase token refreshes to the helper that sends the new token to game scripts.
 */
package com.peltedex.teenpatti;

import com.peltedex.utils.FirebaseUtils;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        FirebaseUtils.onTokenRefresh();
    }
}
