/*
 * Exposes the Firebase instance token and pushes refreshed tokens to game scripts. onTokenRefresh
 * reads the current token and emits it as a string event on the GL thread. It needs the
 * AppActivity context to be available when Firebase reports a refresh.
 */
package com.peltedex.utils;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class FirebaseUtils {

    public static String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public static void initialize(Context context) {
        FirebaseApp.initializeApp(context);
    }

    public static void onTokenRefresh() {
        String javascriptCallback = "cc.game.emit(\"on_firebase_token_refresh\", \"" + getToken() + "\");";

        AppActivity activity = (AppActivity)AppActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(javascriptCallback);
            }
        });
    }
}
