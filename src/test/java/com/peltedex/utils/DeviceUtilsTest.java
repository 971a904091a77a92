/*
 * Drives DeviceUtils through Robolectric's shadows of the clipboard, settings, build fields,
 * connectivity, telephony, Wi-Fi and vibrator, setting each input and checking the value derived
 * from it. The network checks run as one sequence, each step changing the connection the next
 * reading sees.
 */
package com.peltedex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @Test
    public void clipboardRoundTripsAndIsEmptyAtFirst() {
        // An empty clipboard reads as the empty string, not null.
        assertEquals("", DeviceUtils.getCopyText());

        DeviceUtils.copyText("room 4521");

        assertEquals("room 4521", DeviceUtils.getCopyText());
    }

    @Test
    public void deviceIdentityJoinsItsParts() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("P7");

        // The ID is the Android ID and the serial joined with no separator; the name joins
        // manufacturer and model the same way.
        assertEquals("a1b2" + Build.SERIAL, DeviceUtils.getDeviceID());
        assertEquals("AcmeP7", DeviceUtils.getDeviceName());
        assertEquals("35", DeviceUtils.getSystemVersion());
    }

    /**
     * Builds a NetworkInfo whose detailed state matches the plain state, connected or
     * disconnected.
     */
    private static NetworkInfo network(int type, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
    }

    @Test
    public void networkStateAndLevelFollowTheConnection() {
        ShadowConnectivityManager connectivity = shadowOf(
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // With no active network both the state and the level read 0.
        connectivity.setActiveNetworkInfo(null);
        assertEquals(0, DeviceUtils.getNetworkState());
        assertEquals(0, DeviceUtils.getNetworkLevel(0));

        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        connectivity.setActiveNetworkInfo(wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        setRssi(-60);
        // Wi-Fi gives state 1 and its level comes from the RSSI: -60 falls in the -51 to -70 band,
        // level 2.
        assertEquals(1, DeviceUtils.getNetworkState());
        assertEquals(2, DeviceUtils.getNetworkLevel(1));

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        // The Wi-Fi entry is also set disconnected so it no longer reads as connected while mobile
        // is active.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Active mobile on LTE gives state 2; its level reads 4 with the signal strength the
        // shadow starts with, and 0 once an empty SignalStrength is set.
        assertEquals(2, DeviceUtils.getNetworkState());
        assertEquals(4, DeviceUtils.getNetworkLevel(2));

        shadowOf(telephony).setSignalStrength(new SignalStrength());
        assertEquals(0, DeviceUtils.getNetworkLevel(2));

        // An unknown network type turns the state back to 0 even though a mobile network is still
        // active.
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        assertEquals(0, DeviceUtils.getNetworkState());
    }

    private void setRssi(int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(rssi);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    @Test
    public void wifiLevelFollowsTheRssiBands() {
        // Each pair sits on an edge of a band: -50 gives 3, -51 to -70 give 2, -71 to -100 give 1,
        // and -101 or a positive 5 give 0.
        int[][] bands = {{5, 0}, {-50, 3}, {-51, 2}, {-70, 2}, {-71, 1}, {-100, 1}, {-101, 0}};
        for (int[] band : bands) {
            setRssi(band[0]);
            assertEquals("rssi " + band[0], band[1], DeviceUtils.getWifiLevel());
        }
    }

    @Test
    public void shakeVibratesForTheDurationInMilliseconds() {
        // The duration is given in seconds and vibrated in milliseconds: 0.25 × 1000 = 250.
        DeviceUtils.shake(0.25f);

        assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
