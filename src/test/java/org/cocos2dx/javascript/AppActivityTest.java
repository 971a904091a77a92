/*
 * Starts AppActivity under Robolectric and checks what its start sets up, and how activity
 * results, attribution events and Firebase services reach the game script. Each test builds its
 * own activity, and the script checks compare the whole emitted list.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.google.firebase.iid.FirebaseInstanceId;
import com.peltedex.teenpatti.ActivityResultWrapper;
import com.peltedex.teenpatti.MyApplication;
import com.peltedex.teenpatti.MyFirebaseInstanceIDService;
import com.peltedex.teenpatti.MyFirebaseMessagingService;
import com.peltedex.utils.AppsFlyerUtils;
import com.peltedex.utils.DeviceUtils;
import com.peltedex.utils.FirebaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void startSetsUpTheServicesAndTheContext() {
        AppActivity activity = start();

        // Starting also sets the app context and the Facebook SDK; the attribution helper's first
        // log line is an install conversion failure, and the cellular level reads 4.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(activity, AppActivity.getContext());
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(Logs.messages("AppsFlyerUtils").get(0).startsWith("onInstallConversionFailure: "));
        assertEquals(4, DeviceUtils.getCellularLevel());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), FirebaseUtils.getToken());
    }

    @Test
    public void activityResultsReachEveryListenerInOrder() {
        AppActivity activity = start();
        List<String> heard = new ArrayList<>();
        // Two listeners are pushed; the result reaches both, in push order, with the request code
        // the activity was started with.
        ActivityResultWrapper.getInstance().pushListener((requestCode, resultCode, data) -> heard.add("a" + requestCode));
        ActivityResultWrapper.getInstance().pushListener((requestCode, resultCode, data) -> heard.add("b" + requestCode));

        Intent intent = new Intent("pick");
        activity.startActivityForResult(intent, 7);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);

        assertEquals(Arrays.asList("a7", "b7"), heard);
    }

    @Test
    public void trackEventHandsTheParsedValuesToAttribution() {
        start();

        AppsFlyerUtils.trackEvent("purchase", "{\"af_revenue\":\"10\",\"af_currency\":\"INR\"}");

        // The event is the second line the attribution library logged; each value is checked as
        // its own key and value pair, since their order in the line is not asserted.
        String event = Logs.messages("AppsFlyerLib").get(1);
        assertTrue(event, event.startsWith("trackEvent: purchase {"));
        assertTrue(event, event.contains("\"af_revenue\":\"10\"") && event.contains("\"af_currency\":\"INR\""));
    }

    @Test
    public void tokenRefreshIsEmittedToTheScript() {
        start();

        // Delivering the token-refresh intent to the service emits the current token to the script
        // as a quoted string.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);

        assertEquals(Arrays.asList("cc.game.emit(\"on_firebase_token_refresh\", \"" + FirebaseUtils.getToken() + "\");"),
                Logs.emitted());
    }

    @Test
    public void pushMessagesAreDropped() {
        start();

        // A push message carrying a body produces no script at all.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("body", "hi")).create().startCommand(0, 1);

        assertTrue(Logs.emitted().isEmpty());
    }
}
