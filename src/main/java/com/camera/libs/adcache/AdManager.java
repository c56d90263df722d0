/*
 * Routes interstitial and native ad requests to a cache class by reading a comma-separated order
 * of keys from RemoteConfig and looking at the key at a given position. getInstance creates one
 * shared AdManager on first use. For interstitials, the last show time comes from the
 * "interstitialAd" preferences. While that time is within the chosen network's configured gap, the
 * method calls itself with the next position until the order runs out. Native ads have no gap and
 * no fallback. Any exception in either path is swallowed, so a failed lookup simply shows nothing.
 */
package com.camera.libs.adcache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RelativeLayout;

import com.camera.libs.ads.RemoteConfig;

public class AdManager {

    private static AdManager instance = null;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

   // Tries the network at position index of the configured order; while the last
   // interstitial is too recent, moves on to the next position.
   public void showInterstitial(final Context context, final int index, final String source) {
        try {
            int src = 0;
            SharedPreferences preferences = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
            // A missing key reads as 0, so the elapsed time equals the whole clock value and the
            // gap check passes on a first run.
            Long beforeTime = preferences.getLong("show_time",0);
            Log.v("ad_all_interstitial", "time: "+Math.abs(System.currentTimeMillis() - beforeTime));
            String order = RemoteConfig.getInterOrder(context);
            String[] orders = order.split(",");
            // A position past the end of the order ends the walk: nothing is shown and the
            // recursion stops here.
            if(index < orders.length) {
                Log.v("ad_all_interstitial", "select item: "+orders[index]);
                // Entries are trimmed, so an order such as "3, 1,2" matches key "1" at position 1.
                String src_key = orders[index].trim();
                switch(src_key) {
                    case "1"://fb
                        src = 0;
                        break;
                    case "2"://adx
                        src = 1;
                        break;
                    case "3"://admob
                        src = 2;
                        break;
                    // Key "4" maps to 3 and unknown keys map to -1. Both reach the default of the
                    // next switch, which shows nothing and does not move on to the next position.
                    case "4":
                        src = 3;
                        break;
                    default:
                        src = -1;
                        break;
                }
                switch (src) {
                    case 0:
                        // The configured value is in seconds and is multiplied by 1000. Example:
                        // last shown 10 s ago with a setting of "30" gives 10000 > 30000, which is
                        // false, so position index+1 is tried. A non-numeric setting throws
                        // NumberFormatException, which the catch below absorbs.
                        if (Math.abs(System.currentTimeMillis() - beforeTime) > Integer.valueOf(RemoteConfig.getShowFbInterTime()) * 1000) {
                            Log.d("show_ad_all", "fb");
                            InterstitialAdCache.getInstance().showInterstitial(context, index, source);
                        }else {
                            showInterstitial(context, index+1, source);
                        }
                        break;
                    case 1:
                        if (Math.abs(System.currentTimeMillis() - beforeTime) > Integer.valueOf(RemoteConfig.getShowAdxInterTime()) * 1000) {
                            Log.d("show_ad_all", "adx");
                            InterstitialAdManager.getInstance().showInterstitial(context, index, source);
                        }else {
                            showInterstitial(context, index+1, source);
                        }
                        break;
                    case 2:
                        // Key "3" is gated by the same gap setting as key "2".
                        if (Math.abs(System.currentTimeMillis() - beforeTime) > Integer.valueOf(RemoteConfig.getShowAdxInterTime()) * 1000) {
                            Log.d("show_ad_all", "admob");
                            AdCache.getInstance().showAd(context, index, source);
                        }else {
                            showInterstitial(context, index+1, source);
                        }
                        break;
                    default:
                        break;
                }
            }
        }catch (Exception e) {
        }
   }

    /**
     * Shows a native ad with no Activity by delegating to the five-argument overload.
     */
    public void showNative(final Context context,final RelativeLayout adview, final int location, final String source) {
        showNative(context, adview, location, source, null);
    }

    /**
     * Only the key at index is tried, and only once. Keys "4", unknown keys and positions past the
     * end of the order show nothing.
     */
    public void showNative(final Context context, final RelativeLayout adview, final int index, final String source, final Activity adActivity) {
        try {
            String order = RemoteConfig.getNativeOrder(context);
            String[] orders = order.split(",");
            if(index < orders.length) {
                Log.v("ad_all_native", "select item: "+ orders[index]);
                String src_key = orders[index].trim();
                switch(src_key) {
                    case "1"://fb
                        Log.v("ad_all_native", "fb");
                        NativeAdCache2.getInstance().showAd(context, adview, index, source);
                        break;
                    case "2"://adx
                        Log.v("ad_all_native", "adx");
                        NativeAdCache.getInstance().showAd(context, adview, index, source, adActivity);
                        break;
                    case "3": //admob
                        Log.v("ad_all_native", "admob");
                        NativeAdCache3.getInstance().showNativeAd(context, adview, index, source, adActivity);
                        break;
                    case "4":
                    default:
                        break;
                }
            }
        }catch (Exception e) {
        }
    }
}
