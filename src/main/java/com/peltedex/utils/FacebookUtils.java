/*
 * Bridges Facebook login, logout and sharing to the Cocos2d-x game scripts. The login result comes
 * back as an activity result, which ActivityResultWrapper forwards to this singleton. Its
 * CallbackManager then hands it to the LoginManager callback registered in init. That callback
 * reports success, cancel or error by emitting JavaScript events on the GL thread, and a
 * successful login carries the user id and access token. registerApp has to run before
 * sendAuthReq, since only init registers the callback and the result listener.
 */
package com.peltedex.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.peltedex.teenpatti.ActivityResultListener;
import com.peltedex.teenpatti.ActivityResultWrapper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class FacebookUtils implements ActivityResultListener {
    private static String TAG = "FacebookUtils";

    /**
     * Created lazily by getInstance, which also runs init once for that new instance.
     */
    public static FacebookUtils instance = null;

    public static FacebookUtils getInstance() {
        if (instance == null) {
            instance = new FacebookUtils();
            instance.init();
        }
        return instance;
    }

    /**
     * Called at application startup; it only sets up the SDK and app-activation logging, with no
     * login callback.
     */
    public static void initialize(Application application, Context context) {
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(application);
    }

    /**
     * Logs out only when a current access token exists.
     */
    public static void logout() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    public static void registerApp() {
        FacebookUtils.getInstance();
    }

    /**
     * Tries the native Facebook app first, with web login as fallback. The outcome comes back
     * later through onActivityResult, so nothing is returned here.
     */
    public static void sendAuthReq() {
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

        LoginManager.getInstance().logInWithReadPermissions(
                (Activity)AppActivity.getContext(),
                Arrays.asList("public_profile", "email")
        );
    }

    private static final String PACKAGE_NAME = "com.facebook.katana";

    /**
     * The package lookup is a presence check. If the Facebook app is missing it throws
     * NameNotFoundException and the method returns false without starting anything. Otherwise the
     * URL is sent as plain text directly to that app.
     */
    public static boolean share(String url) {
        PackageManager pm = AppActivity.getContext().getPackageManager();
        try {
            pm.getPackageInfo(PACKAGE_NAME, 0);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(PACKAGE_NAME);
            AppActivity.getContext().startActivity(intent);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Set in init; onActivityResult relies on it existing before any result is forwarded.
     */
    private CallbackManager callbackManager = null;
    public void init() {
        this.callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback( callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();

                Log.d(TAG, "onSuccess: " + accessToken.toString() + " " + accessToken.isExpired());
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn) {
                    Log.d(TAG, "onSuccess: " + accessToken.toString());


                    // Builds an object literal with user_id and access_token fields, which becomes
                    // the emitted event's argument.
                    String jsonData = "{\"user_id\": \"" + accessToken.getUserId() + "\", \"access_token\": \"" + accessToken.getToken() + "\"}";
                    final String javascriptCallback = "cc.game.emit(\"on_facebook_auth_success\", " + jsonData + ");";

                    AppActivity act = (AppActivity) AppActivity.getContext();
                    // evalString is run on the GL thread, where the script engine runs.
                    act.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(javascriptCallback);
                        }
                    });

                } else {
                    // An expired or missing token is reported as an error event with no payload.
                    AppActivity act = (AppActivity) AppActivity.getContext();
                    act.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            final String javascriptCallback = "cc.game.emit(\"on_facebook_auth_error\");";
                            Cocos2dxJavascriptJavaBridge.evalString(javascriptCallback);
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                final String javascriptCallback = "cc.game.emit(\"on_facebook_auth_cancel\");";

                AppActivity act = (AppActivity) AppActivity.getContext();
                act.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(javascriptCallback);
                    }
                });

            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG, "onError: " + exception.toString());
                // Authorization failures clear the current login before the error is reported.
                if (exception instanceof FacebookAuthorizationException) {
                    logout();
                }

                AppActivity act = (AppActivity) AppActivity.getContext();
                act.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        final String javascriptCallback = "cc.game.emit(\"on_facebook_auth_error\");";
                        Cocos2dxJavascriptJavaBridge.evalString(javascriptCallback);
                    }
                });
            }
        });

        // Without this registration the login result would never reach callbackManager.
        ActivityResultWrapper.getInstance().pushListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
