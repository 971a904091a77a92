/*
 * Device queries and actions for the game layer: clipboard, identifiers, vibration and a
 * connection-quality level. getNetworkState classifies the connection as none, Wi-Fi or cellular.
 * getNetworkLevel turns that class into a signal level from the matching source. Wi-Fi levels are
 * read on demand from the current RSSI. The cellular level is a cached field that initialize seeds
 * and a signal-strength listener keeps updating, so it stays 0 before initialize and on versions
 * below Android M.
 */
package com.peltedex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.AppActivity;

public class DeviceUtils {

    /**
     * The copy is posted to the UI thread, so this returns before the clipboard changes. Failures
     * are only logged.
     */
    public static void copyText(String text) {
        AppActivity act = (AppActivity) AppActivity.getContext();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", text);
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Written by the phone-state listener and read by getNetworkLevel. It is 0 until initialize
     * runs, then 4 on Android M and later until the first signal report.
     */
    private static int cellularLevel = 0;

    public static int getCellularLevel() {
        return cellularLevel;
    }

    /**
     * Returns the text of the first clip item. A null clip or an item without text throws inside
     * the try and yields an empty string.
     */
    public static String getCopyText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = clipboard.getPrimaryClip();
            ClipData.Item item = data.getItemAt(0);
            return item.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Concatenates the secure Android ID and the build serial with no separator.
     */
    public static String getDeviceID() {
        String id = Settings.Secure.getString(AppActivity.getContext().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        id +=  Build.SERIAL;

        return id;
    }

    /**
     * Manufacturer and model are joined without a space.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return manufacturer + model;
    }

    /**
     * Takes a code from getNetworkState. Wi-Fi gives 0 to 3 from RSSI, cellular gives the cached
     * level, and none or any other value gives 0.
     */
    public static int getNetworkLevel(int networkState) {
        switch (networkState) {
            case NETWORK_STATE_NONE: {
                return 0;
            }
            case NETWORK_STATE_WIFI: {
                return getWifiLevel();
            }
            case NETWORK_STATE_CELLULAR: {
                return getCellularLevel();
            }
        }

        return 0;
    }

    /**
     * Codes returned by getNetworkState and accepted by getNetworkLevel.
     */
    private static final int NETWORK_STATE_NONE = 0;
    private static final int NETWORK_STATE_WIFI = 1;
    private static final int NETWORK_STATE_CELLULAR = 2;

    public static int getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) AppActivity.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return NETWORK_STATE_NONE;
        }

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Without an active network that is both available and connected, the state is none.
        if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
            return NETWORK_STATE_NONE;
        }

        // Wi-Fi is chosen when it is connected or still connecting, even if another network is the
        // active one.
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiNetwork != null) {
            NetworkInfo.State wifi = wifiNetwork.getState();
            if (wifi != null) {
                if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                    return NETWORK_STATE_WIFI;
                }
            }
        }

        // Otherwise the connection counts as cellular unless the telephony network type is
        // unknown.
        TelephonyManager manager = (TelephonyManager) AppActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        int n = manager.getNetworkType();
        if (n == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            return NETWORK_STATE_NONE;
        }
        return NETWORK_STATE_CELLULAR;
    }

    public static String getSystemVersion() {
        return Build.VERSION.SDK_INT + "";
    }

    // Maps the Wi-Fi RSSI (dBm) to a level from 0 to 3
    public static int getWifiLevel() {
        WifiManager wifiManager = (WifiManager) AppActivity.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Positive RSSI values give level 0. Example: -60 dBm is below -50 but at least -70, so
        // level 2; -105 falls through to 0.
        int strength = wifiInfo.getRssi();

        if (strength > 0) {
            return 0;
        }

        if (strength >= -50) {
            return 3;
        } else if (strength >= -70) {
            return 2;
        } else if (strength >= -100) {
            return 1;
        } else
            return 0;
    }

    /**
     * Only Android M and later register the signal listener. Level 4 is a starting value that
     * stands until the first signal report replaces it.
     */
    public static void initialize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cellularLevel = 4;

            final TelephonyManager tmanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            tmanager.getNetworkType();
            // The listener is never unregistered and keeps updating cellularLevel for the life of
            // the process.
            tmanager.listen(new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);

                    // SignalStrength.getLevel reports 0 to 4, so cellular levels can reach 4 while
                    // Wi-Fi levels stop at 3.
                    cellularLevel = signalStrength.getLevel();
                }
            },  PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    /**
     * Duration is in seconds: 0.25 becomes a 250 ms vibration, and the cast drops fractional
     * milliseconds.
     */
    public static void shake(float duration) {
        Context context = AppActivity.getContext();
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate((long)(duration * 1000));
    }
}
