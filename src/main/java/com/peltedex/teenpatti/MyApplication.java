/*
 * Startup hook that enables multidex, then initializes AppsFlyer tracking and the Facebook SDK
 * before any activity is created.
 */
package com.peltedex.teenpatti;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.peltedex.utils.AppsFlyerUtils;
import com.peltedex.utils.FacebookUtils;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        AppsFlyerUtils.initialize(this, getApplicationContext());
        FacebookUtils.initialize(this, getApplicationContext());
    }
}
