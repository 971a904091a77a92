// Stand-in for Firebase (a push service, not rebuilt here): only the members that the app calls,
// under the real SDK's names.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        // The bundle is stored but nothing reads it, unlike the library's RemoteMessage, which
        // exposes the message through getData and other getters.
        this.bundle = bundle;
    }
}
