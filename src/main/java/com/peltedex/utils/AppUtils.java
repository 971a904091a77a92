/*
 * Static helpers for app metadata, the launcher icon, a storage folder and runtime permissions.
 * Package lookups go through AppActivity.getContext(), so they need that activity to exist.
 * Metadata getters catch and log exceptions, returning an empty string or zero instead of
 * throwing. The icon is flattened onto white pixel by pixel. The storage folder is created on
 * demand and marked with a .nomedia file.
 */
package com.peltedex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.javascript.AppActivity;

public class AppUtils {
    /**
     * Builds an opaque ARGB_8888 copy by blending each pixel onto white. Pixels are read row by
     * row so the index matches the row-major layout createBitmap expects. Null input yields null.
     */
    public static Bitmap changeColor(Bitmap src) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[index++] = getMixtureWhite(src.getPixel(x, y));
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Ends the whole process with status 0 rather than finishing an activity.
     */
    public static void exitApp() {
        System.exit(0);
    }

    /**
     * Reads the label resource id from the package's ApplicationInfo and loads that string. Any
     * failure is logged and gives an empty string.
     */
    public static synchronized String getAppName() {
        try {
            Context context = AppActivity.getContext().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Loads the application icon, casts it to BitmapDrawable, and returns its bitmap flattened
     * onto white by changeColor.
     */
    public static synchronized Bitmap getIcon() {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            Context context = AppActivity.getContext().getApplicationContext();
            pm = context.getPackageManager();
            info = pm.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        Drawable d = pm.getApplicationIcon(info);
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        return changeColor(bitmap);
    }


    // Flattens a translucent color onto a white background
    private static int getMixtureWhite(int clr) {
        int alpha = Color.alpha(clr);
        int red = Color.red(clr);
        int green = Color.green(clr);
        int blue = Color.blue(clr);
        // The source alpha only weights the blend. Color.rgb always yields full opacity, so the
        // result is opaque.
        return Color.rgb(getSingleMixtureWhite(red, alpha), getSingleMixtureWhite(green, alpha),
                getSingleMixtureWhite(blue, alpha));
    }

    public static String getPackageName() {

        return AppActivity.getContext().getApplicationContext().getPackageName();
    }

    /**
     * Linear blend against white: c*a/255 + (255-a). Example: red 100 at alpha 128 gives 12800/255
     * = 50 (integer division) plus 127, which is 177. Alpha 255 keeps the value and alpha 0 gives
     * 255. The result is capped at 255.
     */
    private static int getSingleMixtureWhite(int colorValue, int alpha) {
        int newColorValue = colorValue * alpha / 255 + 255 - alpha;
        return newColorValue > 255 ? 255 : newColorValue;
    }

    /**
     * Reads versionCode from the installed package info, or returns 0 if the lookup fails.
     */
    public static int getVersionCode() {
        try {
            PackageInfo pInfo = AppActivity.getContext().getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same lookup for versionName, with an empty string on failure.
     */
    public static String getVersionName() {
        try {
            PackageInfo pInfo = AppActivity.getContext().getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * From Android Q it uses the app-specific external files directory. Older versions use a
     * folder named after the package at the root of external storage. Each call ensures the folder
     * and its .nomedia marker exist. The returned path ends with a slash so file names can be
     * appended directly.
     */
    public static String getWritablePath() {
        String writablePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            writablePath = AppActivity.getContext().getExternalFilesDir(null).getAbsolutePath();
        } else {
            writablePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/" + getPackageName();
        }
        File file = new File(writablePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        ignoreMediaFiles(writablePath);

        return writablePath + "/";
    }

    // Creates an empty .nomedia file so the media scanner skips this folder
    private static void ignoreMediaFiles(String writablePath) {
        try {
            String nomediaPath = writablePath + "/.nomedia";
            File nomediaFile = new File(nomediaPath);
            if (!nomediaFile.exists()) {

                // Opening the stream creates the zero-length file; nothing is written.
                FileOutputStream out = new FileOutputStream(nomediaFile);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests phone-state and external storage read and write permissions together, with request
     * code 0. The user's answer arrives through the activity's permission callback, not here.
     */
    public static void requestPermission() {
        int REQUEST_CODE = 0;
        ActivityCompat.requestPermissions((AppActivity) AppActivity.getContext(),
                new String[]{
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                }, REQUEST_CODE);
    }
}
