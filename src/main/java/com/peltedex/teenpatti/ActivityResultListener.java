/*
 * Receives activity results that the result wrapper forwards to registered listeners.
 */
package com.peltedex.teenpatti;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
