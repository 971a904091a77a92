/*
 * Lazily created singleton that passes each activity result to every pushed listener, in the order
 * they were added. Listeners are only ever added, so one pushed twice is called twice.
 */
package com.peltedex.teenpatti;

import android.content.Intent;

import java.util.ArrayList;

public class ActivityResultWrapper {
    static ActivityResultWrapper instance;

    public static ActivityResultWrapper getInstance() {
        if (instance == null) {
            instance = new ActivityResultWrapper();
        }
        return instance;
    }

    private ArrayList<ActivityResultListener> listeners;

    public ActivityResultWrapper() {
        listeners = new ArrayList<>();
    }

    /**
     * Nothing is filtered by request code here, so each listener receives every result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void pushListener(ActivityResultListener listener) {
        listeners.add(listener);
    }

}
