/*
 * Checks the static app helpers against a running activity under Robolectric: app info from the
 * build, the icon flattened onto white, the per-pixel blend with white, the writable folder and
 * the permission request.
 */
package com.peltedex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.peltedex.teenpatti.BuildConfig;
import com.peltedex.teenpatti20200810.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * JUnit makes a new instance for each test, so each test has a freshly created and resumed
     * activity in place before the static calls.
     */
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("Teen Patti", AppUtils.getAppName());
        assertEquals(BuildConfig.APPLICATION_ID, AppUtils.getPackageName());
        assertEquals(107, AppUtils.getVersionCode());
        assertEquals("1.0.3", AppUtils.getVersionName());
    }

    @Test
    public void iconIsFlattenedOntoWhite() {
        // The launcher icon is set for this package so getIcon has a known picture to flatten.
        shadowOf(activity.getPackageManager()).setApplicationIcon(AppUtils.getPackageName(),
                activity.getDrawable(R.mipmap.ic_launcher));

        Bitmap icon = AppUtils.getIcon();

        assertEquals(Color.WHITE, icon.getPixel(0, 0));
        assertEquals(Color.rgb(0x1E, 0x88, 0x3C), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void changeColorBlendsEachChannelWithWhite() {
        // Fully transparent, half-transparent black and opaque colour: alpha 128 over black leaves
        // 255 - 128 = 127 of white in each channel, and alpha 255 keeps the colour unchanged.
        int[] pixels = {Color.TRANSPARENT, Color.argb(128, 0, 0, 0), Color.argb(255, 10, 20, 30)};
        Bitmap flat = AppUtils.changeColor(Bitmap.createBitmap(pixels, 3, 1, Bitmap.Config.ARGB_8888));

        assertEquals(Color.WHITE, flat.getPixel(0, 0));
        assertEquals(Color.rgb(127, 127, 127), flat.getPixel(1, 0));
        assertEquals(Color.rgb(10, 20, 30), flat.getPixel(2, 0));
        // A null bitmap gives null, not an exception.
        assertNull(AppUtils.changeColor(null));
    }

    @Test
    public void writablePathIsMadeAndHiddenFromMedia() {
        String path = AppUtils.getWritablePath();

        // The trailing slash lets a file name be appended directly.
        assertTrue(path.endsWith("/"));
        assertTrue(new File(path).isDirectory());
        assertTrue(new File(path, ".nomedia").isFile());
        // A second call returns the same path, so making the folder again does no harm.
        assertEquals(path, AppUtils.getWritablePath());
    }

    @Test
    public void requestPermissionAsksForAllThreeWithCodeZero() {
        AppUtils.requestPermission();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the last request is inspected, so all three permissions must go in one request.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                request.requestedPermissions);
    }
}
