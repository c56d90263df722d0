/*
 * Static checks the ad code runs before it loads or shows an ad: a network check, a per-platform
 * check that depends on an installed package, a call counter kept in shared preferences, and a
 * px-to-dp conversion. Only the counter keeps state, and it persists across runs.
 */
package com.camera.libs.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The checks the ad caches make before they load or show an ad.
 */
public class AdConfigChecker {

    /**
     * Ads may be shown only while the device has a connected network.
     */
    public static boolean canShowAd(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo can return null when there is no network, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Platform 0 is Facebook, usable only when the Facebook app is installed; the others
     * (1 adx, 2 admob) are always usable.
     */
    public static boolean isPlatformEnabled(Context context, int platform) {
        // Only platform 0 needs the installed-package check; any other value passes, including
        // unknown ones.
        if (platform != 0) {
            return true;
        }
        try {
            // Throws NameNotFoundException when the package is absent, which maps to false.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Counts the calls of this method in the "first_start" preferences and returns the new count.
     */
    public static String getCheckCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        // The first call ever stores and returns "1". apply writes asynchronously, so the returned
        // value may be saved slightly later.
        int count = prefs.getInt("check_count", 0) + 1;
        prefs.edit().putInt("check_count", count).apply();
        return String.valueOf(count);
    }

    /**
     * Pixels to dp by the display density, rounded.
     */
    public static int pxToDp(Context context, int px, int unused) {
        // The third parameter is ignored. For example, 90 px at density 3.0 gives 30, and 100 px
        // gives 33.33, rounded to 33.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
