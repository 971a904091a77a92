/*
 * Gives the device and Firebase helpers this activity once it is created, and passes each activity
 * result to the engine first and then to the shared result wrapper.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.peltedex.teenpatti.ActivityResultWrapper;
import com.peltedex.utils.DeviceUtils;
import com.peltedex.utils.FirebaseUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: the engine runs the game script in it. It sets up what needs a Context
 * and hands every activity result on to the listeners in ActivityResultWrapper.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup runs first so the helpers get a fully created activity.
        super.onCreate(savedInstanceState);
        DeviceUtils.initialize(this);
        FirebaseUtils.initialize(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
