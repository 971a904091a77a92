/*
 * Checks the Facebook login, logout and share helpers under Robolectric: a login is started as the
 * game script starts it, answered through the activity's result path, and judged by the scripts
 * sent to the engine and by the current access token.
 */
package com.peltedex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Logs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FacebookUtilsTest {
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    /** Starts a login as the script does and answers it through the activity. */
    private void logIn(int resultCode, Intent data) {
        FacebookUtils.registerApp();
        FacebookUtils.sendAuthReq();
        // The started login must carry the login request code; receiveResult then feeds the answer
        // into AppActivity.onActivityResult, as a finished login screen would.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.REQUEST_CODE, login.requestCode);
        shadowOf(activity).receiveResult(login.intent, resultCode, data);
    }

    /**
     * Builds a login's result data: user id, token and expiry time in milliseconds.
     */
    private static Intent token(String userId, String token, long expires) {
        return new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId)
                .putExtra(LoginManager.EXTRA_TOKEN, token).putExtra(LoginManager.EXTRA_EXPIRES, expires);
    }

    @Test
    public void loginSuccessSendsTheUserAndToken() {
        logIn(Activity.RESULT_OK, token("1001", "tok-1", System.currentTimeMillis() + 60000));

        // Exactly one script, carrying the user id and token as a JSON object, and the token
        // becomes the current one.
        assertEquals(Collections.singletonList(
                "cc.game.emit(\"on_facebook_auth_success\", {\"user_id\": \"1001\", \"access_token\": \"tok-1\"});"),
                Logs.emitted());
        assertEquals("tok-1", AccessToken.getCurrentAccessToken().getToken());
    }

    @Test
    public void loginCancelExpiryAndErrorAreReported() {
        // Three logins in one test, each reported once and in order: a cancel, then an expired
        // token, which is still set as current but reported as an error, then an error extra.
        logIn(Activity.RESULT_CANCELED, null);
        logIn(Activity.RESULT_OK, token("1001", "old", System.currentTimeMillis() - 1000));
        assertTrue(AccessToken.getCurrentAccessToken().isExpired());
        logIn(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));

        assertEquals(Arrays.asList("cc.game.emit(\"on_facebook_auth_cancel\");",
                "cc.game.emit(\"on_facebook_auth_error\");", "cc.game.emit(\"on_facebook_auth_error\");"),
                Logs.emitted());
        assertNull("an authorization error logs out", AccessToken.getCurrentAccessToken());
    }

    @Test
    public void logoutClearsTheCurrentToken() {
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "1001", new Date()));

        FacebookUtils.logout();

        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void shareNeedsTheFacebookApp() {
        // Without the Facebook app installed, share reports false and starts nothing.
        assertFalse(FacebookUtils.share("https://example.com/invite"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing a package under the Facebook app's name is enough for share to go ahead.
        shadowOf(activity.getPackageManager()).installPackage(facebook);

        assertTrue(FacebookUtils.share("https://example.com/invite"));
        // The share is a plain send intent aimed at that package, with the link as its text.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals("https://example.com/invite", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
